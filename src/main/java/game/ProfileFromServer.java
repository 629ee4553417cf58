/*
 * Holds one shared profile record, a set of text fields plus an optional picture, behind a lazily
 * created static instance. Every text field starts as an empty string and the picture as null. The
 * setters store whatever they are given, null included, and the getters return it unchanged.
 * Coordinates and the match value stay strings, so no parsing or range check happens here.
 */
package game;

import javax.microedition.lcdui.Image;

public class ProfileFromServer {
	
	
	private static ProfileFromServer instance;
	private Image userImg=null;
	private	String name="";
	private String gender="";
	private String zodia="";
	private String aboutU="";
	private String country="";
	private String discription="";
	private String currentStatus="";
	private String matchPer="";
	private String locationEna="";
	private String lat="";
	private String longit="";
	

	
	/**
	 * Creates the shared record on its first call and returns that same object on later calls
	 * until setProfileFromServer replaces it.
	 */
	public static ProfileFromServer getInstanse() {
		if (instance == null) {
			instance = new ProfileFromServer();
		}
		return instance;
	}

	public Image getUserImg() {
		return userImg;
	}

	public void setUserImg(Image userImg) {
		this.userImg = userImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getZodia() {
		return zodia;
	}

	public void setZodia(String zodia) {
		this.zodia = zodia;
	}

	public String getAboutU() {
		return aboutU;
	}

	public void setAboutU(String aboutU) {
		this.aboutU = aboutU;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	/**
	 * Unlike getInstanse, this returns the field as it stands, so it gives null if nothing has
	 * created or set the record yet.
	 */
	public static ProfileFromServer getProfileFromServer() {
		return instance;
	}

	/**
	 * Replaces the shared record for all callers. Passing null makes the next getInstanse build a
	 * fresh, empty one.
	 */
	public static void setProfileFromServer(ProfileFromServer profileFromServer) {
		ProfileFromServer.instance = profileFromServer;
	}

	public String getMatchPer() {
		return matchPer;
	}

	public void setMatchPer(String matchPer) {
		this.matchPer = matchPer;
	}

	public String getLocationEna() {
		return locationEna;
	}

	public void setLocationEna(String locationEna) {
		this.locationEna = locationEna;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLongit() {
		return longit;
	}

	public void setLongit(String longit) {
		this.longit = longit;
	}

}
