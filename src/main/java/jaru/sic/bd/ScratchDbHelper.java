/*
 * Creates and opens the local SQLite database that holds one table of runners. The table's schema
 * is built from string constants whose column names come from the nested constant class. Any
 * schema version change, up or down, drops the table and recreates it empty, so every stored row
 * is lost. Each column index constant in the nested class matches a position in the COLUMNS array,
 * and the create statement looks names up through those indices.
 */
package jaru.sic.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ScratchDbHelper extends SQLiteOpenHelper {
    /**
     * Changing this number in either direction triggers onUpgrade or onDowngrade the next time the
     * database is opened, and both discard all stored runners.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "oscratch.db";

    public ScratchDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CORREDOR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old table is dropped first because the plain CREATE TABLE in onCreate would fail if
        // a table with that name already existed.
        db.execSQL(SQL_DELETE_CORREDOR);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades take the same drop-and-recreate path; SQLiteOpenHelper's default onDowngrade
        // throws instead of migrating.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * The key column takes its name from BaseColumns._ID, and every other column uses COLUMNS
     * through its index constant.
     */
    private static final String SQL_CREATE_CORREDOR =
            "CREATE TABLE " + Corredor.TABLE_NAME + " (" +
                    Corredor._ID + " INTEGER PRIMARY KEY," +
                    Corredor.COLUMNS[Corredor.COLUMN_SICARD] + " INTEGER," +
                    Corredor.COLUMNS[Corredor.COLUMN_DORSAL] + " INTEGER," +
                    Corredor.COLUMNS[Corredor.COLUMN_APELLIDOS] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_NOMBRE] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_IDCLU] + " INTEGER," +
                    Corredor.COLUMNS[Corredor.COLUMN_CLUCORTO] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_CLUCIUDAD] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_IDCAT] + " INTEGER," +
                    Corredor.COLUMNS[Corredor.COLUMN_CATCORTO] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_CATLARGO] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_SALIDA] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_LLEGADA] + " TEXT," +
                    Corredor.COLUMNS[Corredor.COLUMN_TIEMPO] + " INTEGER," +
                    Corredor.COLUMNS[Corredor.COLUMN_ESTADO] + " INTEGER," +
                    Corredor.COLUMNS[Corredor.COLUMN_POSICION] + " INTEGER," +
                    Corredor.COLUMNS[Corredor.COLUMN_MARCA] + " INTEGER)";

    private static final String SQL_DELETE_CORREDOR =
            "DROP TABLE IF EXISTS " + Corredor.TABLE_NAME;

    public static class Corredor implements BaseColumns {
        public static final String TABLE_NAME = "corredor";
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_SICARD = 1;
        public static final int COLUMN_DORSAL = 2;
        public static final int COLUMN_APELLIDOS = 3;
        public static final int COLUMN_NOMBRE = 4;
        public static final int COLUMN_IDCLU = 5;
        public static final int COLUMN_CLUCORTO = 6;
        public static final int COLUMN_CLUCIUDAD = 7;
        public static final int COLUMN_IDCAT = 8;
        public static final int COLUMN_CATCORTO = 9;
        public static final int COLUMN_CATLARGO = 10;
        public static final int COLUMN_SALIDA = 11;
        public static final int COLUMN_LLEGADA = 12;
        public static final int COLUMN_TIEMPO = 13;
        public static final int COLUMN_ESTADO = 14;
        public static final int COLUMN_POSICION = 15;
        public static final int COLUMN_MARCA = 16;

        /**
         * The order of these names must match the COLUMN_ index constants: for example,
         * COLUMN_TIEMPO = 13 selects "tiempo", and adding a name in the middle would shift every
         * later index.
         */
        public static final String[] COLUMNS = {
                "_ID", "sicard", "dorsal", "apellidos", "nombre",
                "idclu", "clucorto", "cluciudad",
                "idcat", "catcorto", "catlargo",
                "salida", "llegada", "tiempo",
                "estado", "posicion", "marca"};
    }

}
