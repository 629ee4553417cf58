/*
 * Holds the current user's own profile in one lazily created shared instance. Settings fills it
 * from Configuration when constructed and after the profile Form is saved, and reads it when
 * painting and building that Form.
 */
package game;

import javax.microedition.lcdui.Image;

public class UserBean {
	
	
	private static UserBean instance;
	private Image userImg=null;
	private	String name="";
	/**
	 * The male and Gemini starting values last only until a Settings is constructed, which
	 * overwrites all six strings with the stored settings.
	 */
	private String gender="male";
	private String zodia="Gemini";
	private String aboutU="";
	private String country="";
	private String currentStatus="";
	
	public static UserBean getInstanse() {
		if (instance == null) {
			instance = new UserBean();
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

}
