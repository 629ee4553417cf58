/*
 * Draws a row of equal-width tabs along the bottom of the screen and tracks which one is selected;
 * left and right keys or a tap change the selection. The bar height is a static field, so building
 * another Tab changes the value that Settings reads as Tab.height.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import elnetia.Color;
import elnetia.Constants;

public class Tab {
	private String[] tabs;
	private int screenWidth;
	private int screenHeight;
	public static int height;
	private int tabY;
	private int tabWidth;
	private int selectedTab = 0;
	private int tabCount=0;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public Tab(String[] t,int h){
		tabs = t;
		
		tabCount = tabs.length;
		height=h;
		screenHeight = LoveBookScreen.screenHeight;
		screenWidth =  LoveBookScreen.screenWidth;
		tabY = screenHeight-(height+2);
		// Each tab is an equal share of the screen width minus a 2 px gap, so a width of 240 with
		// 3 tabs gives 78 px boxes at x 0, 80 and 160. An empty array throws ArithmeticException
		// here.
		tabWidth = screenWidth/tabCount;
		tabWidth = tabWidth-2;
	}
	
	public void paint(Graphics g){
		int x=0;
		for(int i=0;i<tabCount;i++){
			if(i==selectedTab){
				g.setColor(Color.BLUE);
				Gradient.gradientBox( g,Color.LIGHTBLUE,Color.BLUE, x, tabY, tabWidth, height+2,Gradient.VERTICAL);
				g.setColor(Color.WHITE);
				g.drawString(tabs[i], x+((tabWidth-font.stringWidth(tabs[i]))/2), tabY+((height-font.getHeight())/2), 0);
				
			}else{
				Gradient.gradientBox( g,Color.WHITE,Color.BLACK, x, tabY, tabWidth, height+2,Gradient.VERTICAL);
				
				g.setColor(Color.BLACK);
				g.drawString(tabs[i], x+((tabWidth-font.stringWidth(tabs[i]))/2), tabY+((height-font.getHeight())/2), 0);
			}
			
			x+=tabWidth+2;
		}
		
	}
	
	public int getSelectedTab() {
		return selectedTab;
	}
	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	protected final void handleKey(int keyCode){
		switch (keyCode) {
		case Constants.LEFT_KEY: // left
			// Selection stops at the first and last tab without wrapping.
			if(selectedTab>0){
				selectedTab--;
			}
			
			break;
		case Constants.RIGHT_KEY: // right
			if(selectedTab<tabCount-1){
				selectedTab++;
			}
			
			break;
		default:
			break;
		}
	}
	
	protected final void handlePointer(int x, int y){
		int x1=0;
		
		for(int i=0;i<tabCount;i++){
			
			// The bounds are strict, so a tap on a tab's edge pixel, in a gap, or at or above tabY
			// selects nothing.
			if(x>x1 && x<x1+tabWidth && y>tabY){
				selectedTab=i;	
			}
			x1=x1+tabWidth+2;
		}
	}
	
	
}
