/*
 * Draws and drives the user's own profile page: an avatar box, a group of three required rows
 * (name, gender, zodiac), and boxes for the about text and the country. paint lays everything out
 * from globelYcord and records contentHeight and scrollOffset, which the key and pointer handlers
 * then use; before the first paint both are zero. The fire key or a tap opens either the camera or
 * a Form built by showProfileForm, and commandAction copies that Form's values into Configuration
 * and UserBean. The avatar comes from a bundled default, from SaveProfileImg, or from bytes passed
 * to setAvtarImg, which stores it back.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import elnetia.Color;
import elnetia.CommanFunctions;
import elnetia.Configuration;
import elnetia.Constants;
import elnetia.LoveBookMidlet;
import elnetia.MainCanvas;

public class Settings implements CommandListener{
	private int width;
	private int height;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);//Fonts
	private Image avatarImg;
	private int avatarHeight=0;
	/**
	 * Top of the avatar box before the scroll offset. handleKey moves it in steps of 10 and never
	 * pushes it past iniglobelYcord.
	 */
	public int globelYcord=0;
	public int iniglobelYcord;
	private  int lineHeight;
	private  int rowHeight;
	private  int groupHeight=0;
	private String[] labels={"Name", "Gender", "Zodiac"};
	/**
	 * Bottom of the content as measured by the last paint. The value already includes globelYcord,
	 * and 0 means paint has not run yet.
	 */
	private  int contentHeight=0;
	/**
	 * Highlighted item: 0 is the avatar, 1 to 3 are the name, gender and zodiac rows, 4 is the
	 * about box and 5 is the country box.
	 */
	private  int selected=0;
	//Details
	private TextField name;
	private TextField abtUserTF;
	private TextField countryTF;
	private ChoiceGroup genderCG;
	private ChoiceGroup zodiacCG;
	private String[] subItemsG={"male", "female"}; 
	private String[] subItemsZ={"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"}; 
	private Command setCommand;
	private Command cancelCommand;
	public static boolean isToucFontSet=false;
	private int xMargin=10;
	private CameraCanvas cameraCanvas;
	
	/**
	 * Vertical translation applied by the last paint. The pointer hit tests compare raw screen y
	 * against it.
	 */
	private int scrollOffset=0;
	private int lastTouchY;
	private int dragCount;
	
	public Settings(){
		height=LoveBookScreen.screenHeight;
		width=LoveBookScreen.screenWidth;
		globelYcord=10;
		iniglobelYcord=globelYcord;
		System.out.println("globelYcord  "+globelYcord);
		lineHeight=font.getHeight()+2;
		rowHeight=lineHeight;
		
		setTouchFont();
		if(height>500){
			xMargin=20;
		}
		groupHeight=rowHeight*3;		
		// Create avtar image
		 loadDefaultAvatar();
		 // Load Downloaded or Saved Avtar
		 SaveProfileImg is=SaveProfileImg.getInstance();
		 // Runs after loadDefaultAvatar, so a picture saved by storeImagesInRMS replaces the
		 // bundled default. avatarHeight keeps the default picture's height either way.
		 Image  imgCopy	= is.loadImage();
		 if(imgCopy!=null){
			avatarImg=imgCopy;
			UserBean.getInstanse().setUserImg(imgCopy);
	    }
		 
		  // Overwrites UserBean's built-in defaults with the stored settings.
		  UserBean.getInstanse().setName(Configuration.Get("UserName"));
		  UserBean.getInstanse().setGender(Configuration.Get("UserGender"));
		  UserBean.getInstanse().setZodia(Configuration.Get("UserZodiac"));
		  UserBean.getInstanse().setAboutU(Configuration.Get("UserabtU"));
		  UserBean.getInstanse().setCountry(Configuration.Get("Usercountry"));
		  UserBean.getInstanse().setCurrentStatus(Configuration.Get("CurrentStatus"));
	
	}

	/**
	 * On touch screens a row is two lines tall, plus half a font height when the screen is over
	 * 500 px. With a 14 px font, lineHeight is 16, rowHeight is 32 or 39, and the three-row group
	 * is 96 or 117.
	 */
	public void setTouchFont() {
		if(MainCanvas.isTouchEnable){
			if(height>500){
				rowHeight=(lineHeight<<1)+(font.getHeight()/2);
			}
			else{
				rowHeight=(lineHeight<<1);
			}
			
		}
		groupHeight=rowHeight*3;
	}
	
	
	/**
	 * Tries routes to a picture in turn: a thumbnail from CommanFunctions.getThumbFromFile, then a
	 * full decode of b with Image.createImage. Each result is scaled to LoveReport.imageWidth by
	 * imageHeight through pixelMixing. The first route that yields a picture sets avatarImg,
	 * UserBean's image and the stored copy. A failed route leaves avatarImg as it was, so the
	 * alert appears only when no avatar had been loaded before either.
	 */
	public void setAvtarImg(byte[] b){
		try {
		
			 Image scaledImg=null;
			 Image thumbImg;
			 ByteArrayInputStream imgSource=null;
			 imgSource = new ByteArrayInputStream(b);
			 thumbImg= CommanFunctions.getThumbFromFile(imgSource,imgSource.available()); 
			 if(thumbImg != null) {
				 scaledImg = CommanFunctions.pixelMixing(thumbImg, LoveReport.imageWidth,LoveReport.imageHeight);
				 if(scaledImg!=null){
					 avatarImg=scaledImg;
					 UserBean.getInstanse().setUserImg(scaledImg);
					 SaveProfileImg.getInstance().storeImagesInRMS(scaledImg);
				 }
				 else{
					 scaledImg=null;
					 thumbImg=null;
					 Image mbImage = Image.createImage(b, 0, b.length);
					 if(mbImage!=null){
						 	thumbImg = CommanFunctions.pixelMixing(mbImage, LoveReport.imageWidth,LoveReport.imageHeight); 
						 	if(thumbImg!=null){
						 		avatarImg=thumbImg;
						 		UserBean.getInstanse().setUserImg(thumbImg);
						 		SaveProfileImg.getInstance().storeImagesInRMS(thumbImg);
						 		}
					 	}
					 
				 	 }
			 	 }
			 	else{
			 		scaledImg=null;
                	Image mbImage = Image.createImage(b, 0, b.length);
                	if(null!=mbImage){
		    			 mbImage = CommanFunctions.pixelMixing(mbImage, LoveReport.imageWidth,LoveReport.imageHeight);
		    			 if(mbImage!=null){
		    				 	avatarImg=mbImage;
		    				 	UserBean.getInstanse().setUserImg(mbImage);
		    				 	SaveProfileImg.getInstance().storeImagesInRMS(mbImage);
		    				 	}
		    		 	}
			 	}
		
			 if(avatarImg==null){
			        CommanFunctions.showAlert("Unable to create Image thumbnail", LoveBookScreen.loveBookScreen);
			 	}
		}
		catch (Exception e) {
			// Any exception thrown on the routes above leads here for one more full decode of b.
			try {
				Image mbImage = Image.createImage(b, 0, b.length);
				if(null!=mbImage){
					 mbImage = CommanFunctions.pixelMixing(mbImage, LoveReport.imageWidth,LoveReport.imageHeight);
					 if(mbImage!=null){
						 	avatarImg=mbImage;
						 	UserBean.getInstanse().setUserImg(mbImage);
						 	SaveProfileImg.getInstance().storeImagesInRMS(mbImage);
						 	}
			 	 }
			} catch (Exception ex) {
				// b cannot be decoded either; the avatar stays as it was.
			}
			
			if(avatarImg==null){
		        CommanFunctions.showAlert("Unable to create Image thumbnail", LoveBookScreen.loveBookScreen);
		 	}
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Picks /girl.png when the stored gender is female in any letter case, and /boy.png otherwise.
	 * It must therefore run after UserGender is saved for a gender change to show.
	 */
	private void loadDefaultAvatar(){
		try {
		      
			
			String defaultImgPath;
			defaultImgPath="/boy.png";
			String g=Configuration.Get("UserGender");
			if(g.equalsIgnoreCase("female"))
			{
				defaultImgPath="/girl.png";
				
			}
			
	        avatarImg = Image.createImage(defaultImgPath);
	        
	        // Only screens over 500 px or at most 220 px tall get a scaled default and new
	        // LoveReport image dimensions. In between, the bundled picture keeps its own size and
	        // LoveReport keeps its previous values.
	        if(height > 500 || height<=220){
				LoveReport.imageWidth=CommanFunctions.getPercentage(width, 31);
				LoveReport.imageHeight=CommanFunctions.getPercentage(height, 23);
				avatarImg = CommanFunctions.scale(avatarImg, LoveReport.imageWidth, LoveReport.imageHeight);
			}
	        avatarHeight=avatarImg.getHeight();
	        
	        Image mehImg= Image.createImage("/tick.png");
	        
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void paint(Graphics g){
		
		g.setFont(font);
		
		// Before the first paint contentHeight is unknown, so another repaint is requested to redo
		// the layout with the height measured in this pass.
		if(contentHeight==0){
			LoveBookScreen.loveBookScreen.repaint();
		}
		
		// Centres the content in the area above the tab bar. For example, height 320, Tab.height
		// 30 and contentHeight 250 give (320 - 30 - 250) / 2 = 20. While the page is unscrolled,
		// the offset is fixed at iniglobelYcord instead.
		scrollOffset=(height-Tab.height)-contentHeight;
		scrollOffset =scrollOffset/2;	
		if(globelYcord==iniglobelYcord){
			scrollOffset=iniglobelYcord;
		}
		
		g.translate(0,scrollOffset);
		
		
		// Clipping to the margins keeps text such as a long name from spilling past the rounded
		// boxes.
		g.setClip(xMargin,0,width-2*xMargin,height);
		
		//Draw Avtar 
		if(avatarImg!=null){
			if(selected==0){
				g.setColor(Color.LIGHTBLUE);
			}else{
				g.setColor(Color.WHITE);
			}
			g.fillRoundRect(xMargin, globelYcord, width-2*xMargin, avatarHeight+4, 30, 30);
			if(selected==0){
				g.setColor(Color.WHITE);
			}else{
				g.setColor(Color.BLACK);
			}
			g.drawString("Click To",(xMargin+5), globelYcord+(avatarHeight/2)-font.getHeight(), 0);
			g.drawString("Select Avtar",(xMargin+5), globelYcord+(avatarHeight/2)+2, 0);
			g.drawImage(avatarImg,width/2, globelYcord+2, 0);
		}
	
		int y=globelYcord+avatarHeight+6;
		
	
		g.setColor(Color.WHITE);
		g.drawString("*Required",xMargin, y+1, 0);
		
		y=y+lineHeight+2;
		
		
		int selectedLine=1;
	
		
		//Draw Details rectangle
		
		g.setColor(Color.WHITE);
		
		g.fillRoundRect(xMargin, y, width-(2*xMargin), groupHeight,15 , 15);
		g.setColor(Color.BLACK);
		
		
		for(int i=0;i<3;i++){
			if(selected==selectedLine){
				g.setColor(Color.LIGHTBLUE);
				g.fillRoundRect(xMargin, y, width-(2*xMargin), rowHeight-1,15, 15);
			}
			if(selected==selectedLine){
				g.setColor(Color.WHITE);
			}else{
				g.setColor(Color.BLACK);
			}
			g.drawString(labels[i],(xMargin+5), y+((rowHeight-font.getHeight())/2), 0);
			if(i==0){
			
			int n=font.stringWidth(UserBean.getInstanse().getName());	
				// A name wider than half the screen is right-anchored beyond the screen edge, so
				// part of its end lies outside the clip.
				if(n>width/2){
				g.drawString(UserBean.getInstanse().getName(),(width+10+font.stringWidth("Name..")), y+(rowHeight-font.getHeight())/2,Graphics.RIGHT|Graphics.TOP);
				}else{
					g.drawString(UserBean.getInstanse().getName(),(width-(xMargin+5)), y+(rowHeight-font.getHeight())/2,Graphics.RIGHT|Graphics.TOP);
				}
			}else if(i==1){
				g.drawString(UserBean.getInstanse().getGender(),(width-(xMargin+5)), y+(rowHeight-font.getHeight())/2,Graphics.RIGHT|Graphics.TOP);
				
			}else if(i==2){
				g.drawString(UserBean.getInstanse().getZodia(),(width-(xMargin+5)), y+(rowHeight-font.getHeight())/2,Graphics.RIGHT|Graphics.TOP);
				
			}
			
			y=y+rowHeight;
			selectedLine++;
			if(i<2){
				g.drawLine(xMargin+1, y, (width-(xMargin+2)), y);
			}
			
		}
		
		//Draw About you
		y=y+2;
		g.setColor(Color.WHITE);
		g.drawString("About You",xMargin, y, 0);
		
		if(selected==4){
			g.setColor(Color.LIGHTBLUE);
		}else{
			g.setColor(Color.WHITE);
		}
		
		g.fillRoundRect(xMargin, y+lineHeight, width-(2*xMargin), rowHeight,15, 15);
		if(selected==4){
			g.setColor(Color.WHITE);
		}else{
			g.setColor(Color.BLACK);
		}
		g.drawString( UserBean.getInstanse().getAboutU(),(xMargin+5), y+lineHeight+((rowHeight-lineHeight)/2),
				0);
		
		//Draw Country
		y=y+rowHeight+lineHeight+4;
		
		g.setColor(Color.WHITE);
		g.drawString("Country",xMargin,y, 0);
		if(selected==5){
			g.setColor(Color.LIGHTBLUE);
		}else{
			g.setColor(Color.WHITE);
		}
		
		g.fillRoundRect(xMargin, y+lineHeight, width-(2*xMargin), rowHeight,15, 15);
		if(selected==5){
			g.setColor(Color.WHITE);
		}else{
			g.setColor(Color.BLACK);
		}
		g.drawString( UserBean.getInstanse().getCountry(),(xMargin+5), y+lineHeight+((rowHeight-lineHeight)/2),
				0);
		
		// Records the bottom of the country area plus 10 px. Because y started from globelYcord,
		// each 10 px scroll down lowers this value by 10 on the next paint.
		contentHeight=y+(lineHeight<<1)+10;
		
		// Undoing the translation and the clip leaves the Graphics as it was for whatever is drawn
		// after this page.
		g.translate(0,-scrollOffset);

		g.setClip(0,0,width,height);
	}
	
	
	
	
	/**
	 * Up, down and fire. Down scrolls 10 px only while content is
	 * taller than the area above the tabs. Up never scrolls past the starting position. selected
	 * stays within 0..5.
	 */
	protected final void handleKey(int keyCode){
		switch (keyCode) {		
		case Constants.DOWN_KEY: // down
			
			// Scrolling continues only while the last measured content bottom lies below the tab
			// bar, so scrolling down stops by itself once the bottom fits.
			if(contentHeight>height-LoveBookScreen.tabHeight){
				globelYcord=globelYcord-10;
			}
			if(selected<5){
				selected++;
			}	
			break;
		case Constants.UP_KEY: // up
			
			if(globelYcord<iniglobelYcord){
				globelYcord=globelYcord+10;
			}else{
				globelYcord=iniglobelYcord;
			}
			if(selected>0){
				selected--;
			}	
			break;
		case Constants.OK_KEY: // fire
			if(selected==0){
			openCamera();	
			}
			else if(selected==1||selected==2||selected==3||selected==4||selected==5){
				showProfileForm();
			}
			break;
		default:
			
			break;
		}
	}
	
	private  void openCamera(){
		 //Check camera is supported or not
	    String supportsTakePhoto = System.getProperty("supports.video.capture");
	    if (supportsTakePhoto!=null && supportsTakePhoto.equals("true")) {
	        if(cameraCanvas == null)
	        	cameraCanvas =new CameraCanvas();
	        if(null != cameraCanvas){
	            LoveBookMidlet.display.setCurrent(cameraCanvas);
	            cameraCanvas.start();
	        	}
	    	} else{
	            // Display non suppoted camera message
	            CommanFunctions.showAlert("Camera is not supported!", LoveBookScreen.loveBookScreen);
	        }
		
	}
	
	
	
	/**
	 * Builds a new Form on each call and reassigns the item and command fields. commandAction
	 * compares against these fields by reference, so they must belong to the Form on screen.
	 */
	private void showProfileForm(){
		
	  
		Form commandForm = new Form("Profile");
	      
	    // TextField throws IllegalArgumentException when its initial text is longer than its
	    // maximum size: 50 characters for name and country, 500 for about.
	    name = new TextField("Name", UserBean.getInstanse().getName(), 50, TextField.ANY);
	    setCommand = new Command("Set", Command.OK, 1);
	    cancelCommand = new Command("Back", Command.BACK, 2);
		
		abtUserTF = new TextField("About You", UserBean.getInstanse().getAboutU(), 500, TextField.ANY);
		countryTF = new TextField("Country", UserBean.getInstanse().getCountry(), 50, TextField.ANY);
	    genderCG = new ChoiceGroup("Gender", ChoiceGroup.POPUP, subItemsG, null);
	    
	    String g = UserBean.getInstanse().getGender();
	    // Any gender other than male, in any letter case, preselects female.
	    if(g.equalsIgnoreCase("male")){
	    	genderCG.setSelectedIndex(0, true);
	    	}
	    	else{
	    		genderCG.setSelectedIndex(1, true);
	    	}
	    zodiacCG = new ChoiceGroup("Zodiac", ChoiceGroup.POPUP, subItemsZ, null);
	
	    String z = UserBean.getInstanse().getZodia();
	    // An unknown zodiac preselects index 0, Aries.
	    zodiacCG.setSelectedIndex(itemIndex(z, subItemsZ), true);
	    
	    commandForm.append(name);
	    commandForm.append(genderCG);
	    commandForm.append(zodiacCG);
	    commandForm.append(abtUserTF);
	    commandForm.append(countryTF);
	    
	    commandForm.addCommand(setCommand);
	    commandForm.addCommand(cancelCommand);
	    
	    commandForm.setCommandListener(this);
		 LoveBookMidlet.display.setCurrent(commandForm);
	}
	
	// Index of the matching item, or 0 when nothing matches
	private int itemIndex(String value, String[] items) {
		
		int index=0;
		// The match ignores case and the first match wins, so leo gives 4.
		for(int i =0;i<items.length;i++){
			if(value.equalsIgnoreCase(items[i])){
				index=i;
				break;
				}
		}
		return index;
	}
	
	   public void commandAction(Command c, Displayable d) {
		   
		   // Back and any other command skip the saving and only return to the main screen.
		   if(c == setCommand) {
			   String n = name.getString();
			   String gen = genderCG.getString(genderCG.getSelectedIndex());
			   String zodiac =zodiacCG.getString(zodiacCG.getSelectedIndex());
			   String about =abtUserTF.getString();
			   String country =countryTF.getString();
			    // A field left empty keeps its old value. Gender and zodiac come from the fixed
			    // choice lists, so they are never empty.
			    if(n.length()>0){
			    	Configuration.Set("UserName", n);
			    	UserBean.getInstanse().setName(n);
			    }
			    
			    if(gen.length()>0){
			    	
			    	 String g = UserBean.getInstanse().getGender();
			    	 if(g.equalsIgnoreCase(gen)){
			    		 Configuration.Set("UserGender", gen);
			    		 UserBean.getInstanse().setGender(gen);
			    	 }else{
			    		 // A changed gender reloads the default avatar after UserGender is saved,
			    		 // so loadDefaultAvatar picks the matching picture. This replaces
			    		 // avatarImg even when it held a custom photo, while UserBean and the
			    		 // stored copy keep that photo.
			    		 Configuration.Set("UserGender", gen);
			    		 UserBean.getInstanse().setGender(gen);
			    		 loadDefaultAvatar();
			    	 	}
			    	}
			  
			    if(zodiac.length()>0){
			    	Configuration.Set("UserZodiac", zodiac);
			    	 UserBean.getInstanse().setZodia(zodiac);
			    	}
			    
			   
			    if(about.length()>0){
			    	Configuration.Set("UserabtU", about);
			    	 UserBean.getInstanse().setAboutU(about);
			    	}
			    
			    if(country.length()>0){
			    	Configuration.Set("Usercountry", country);
			    	 UserBean.getInstanse().setCountry(country);
			    	}
		
	            String userName=Configuration.Get("UserName");
	            String usergen=Configuration.Get("UserGender");
	            String userzodiac=Configuration.Get("UserZodiac");
	            	            
	            // If any required value is still empty, for instance when no name was ever
	            // entered, Configuration gets Guest, male and Aries. UserBean keeps what was set
	            // above.
	            if(userName.length()==0 || usergen.length()==0 || userzodiac.length()==0)
	            {
	            				Configuration.Set("UserName", "Guest");
				    	    	Configuration.Set("UserGender", "male");
				    	    	Configuration.Set("UserZodiac", "Aries");
	            	
	            	}
	            else{                      LoveBookScreen.isProfileExist = true;
	            }
	           
	        }

	        LoveBookMidlet.display.setCurrent(LoveBookScreen.loveBookScreen);
	    } 

	/**
	 * Taps are tested in screen coordinates against scrollOffset from the last paint. The band
	 * from scrollOffset to scrollOffset plus avatarHeight opens the camera. Anything below the
	 * avatar and one line, above contentHeight and above the tab bar opens the profile Form.
	 */
	protected final void handlePointerPressed(int x, int y){
  		dragCount=0;
		lastTouchY = y;
		
		int yCord=scrollOffset+avatarHeight+lineHeight;
		
		if(x>5 && y>scrollOffset && x<width-10 && y< scrollOffset+avatarHeight ){
			openCamera();
			
		}
		else if(x>5 && y>yCord &&  x<width-25 && y< (contentHeight)  && y< height-Tab.height){
			showProfileForm();
		}
		
	}
	
	/**
	 * lastTouchY is set only on press, so the drag direction is judged against the press point.
	 * Only every third drag event acts: a point above the press point sends UP_KEY, and any other
	 * point sends DOWN_KEY.
	 */
	protected final void handlePointerDragged( int y){
	  		dragCount++;
	  		System.out.println("setting p d");
	  		if(dragCount%3==0){
	  			
	  			if(lastTouchY > y)
	  				handleKey(Constants.UP_KEY);
	  			else 
	  				handleKey(Constants.DOWN_KEY);
		}
	}
	
}
