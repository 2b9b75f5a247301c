// Stand-in for LibsDisguises' Disguise.
package me.libraryaddict.disguise.disguisetypes;

public class Disguise {
	private final DisguiseType type;
	private boolean viewSelf;

	public Disguise(DisguiseType type) {this.type = type;}
	public DisguiseType getType() {return type;}
	public void setViewSelfDisguise(boolean view) {viewSelf = view;}
	public String toString() {return type + (viewSelf ? ", seen by its wearer" : "");}

	/** Nothing is shown or heard here: these change nothing. */
	public void setHearSelfDisguise(boolean hear) {}
	public void setKeepDisguiseOnPlayerDeath(boolean keep) {}
	public void setReplaceSounds(boolean replace) {}
	public void setShowName(boolean show) {}
}
