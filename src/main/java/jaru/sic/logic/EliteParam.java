/*
 * Holds one elite entry, a card number kept as text and empty by default; EliteController looks it
 * up and EliteParamComparador sorts it.
 */
package jaru.sic.logic;

public class EliteParam {
	String cSiCard = "";
	
	
	public EliteParam() {
		cSiCard = "";
	}
	
	public EliteParam(String pcSiCard) {
		cSiCard = pcSiCard;
	}

	public String getcSiCard() {
		return cSiCard;
	}

	public void setcSiCard(String cSiCard) {
		this.cSiCard = cSiCard;
	}

}
