/*
 * Static values shared across the program: raw key codes, field labels, a keypad character table,
 * colour codes, user-facing texts, tab and menu labels, status codes and layout heights.
 * CANVAS_WIDTH and CANVAS_HEIGHT start at zero and are non-final, so they hold no real size until
 * some code assigns them. The colour codes and texts are also non-final, so any code can replace
 * them at run time.
 */
package elnetia;

public class Constants {

    public static int CANVAS_WIDTH = 0;
    public static int CANVAS_HEIGHT = 0;
  
    /**
     * Negative values are device-specific raw key codes as passed to Canvas.keyPressed, not Canvas
     * game actions, so other handsets may report different numbers for these keys.
     */
    public static final int UP_KEY = -1;
    public static final int DOWN_KEY = -2;
    public static final int RIGHT_KEY = -4;
    public static final int LEFT_KEY = -3;
    public static final int OK_KEY = -5;
    public static final int RIGHT_SOFT_KEY = -7;
    public static final int LEFT_SOFT_KEY = -6;
    /**
     * Digit, star and hash keys use their character values, matching Canvas.KEY_NUM0 and the like:
     * '0' is 48 and '#' is 35.
     */
    public static final int ZERO_KEY = '0';
    public static final int ONE_KEY = '1';
    public static final int TWO_KEY = '2';
    public static final int THREE_KEY = '3';
    public static final int FOUR_KEY = '4';
    public static final int FIVE_KEY = '5';
    public static final int SIX_KEY = '6';
    public static final int SEVEN_KEY = '7';
    public static final int EIGHT_KEY = '8';
    public static final int NINE_KEY = '9';
    public static final int ASTERIC_KEY = '*';
    public static final int HASH_KEY = '#';
    public static final int CLEAR_KEY = -8;
    public static final String MENU = "MENU";
    public static final String PROFILE = "PROFILE";
// ******************** START PROFILE  STRING CONSTANT

    public static final String PROFILE_NAME = "Name";
    public static final String CONFERENCE_NUMBER = "Number";
    public static final String CONFERENCE_CODE = "Code";
    public static final String LEADER_PIN = "Pin";
    public static final String NOTES = "Notes";
    
    public static final int CHARACTER_POSITION_ARRAY[] = new int[]{0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
    /**
     * Characters grouped as on a phone keypad, each letter group followed by its digit: space and
     * '0' first, then symbols ending in '1', then "abc2", "def3" through "wxyz9".
     */
    public static final String SMALL_LATTER = " 0_$()\"\'/&*@.?#-,:;%=+<>[]^`{!}1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9";
// ******************** END PROFILE  STRING CONSTANT


    public static int appThemeColorCode = 0xFFFFFF;
    public static int appFontColorCode = 0x000000;
    public static int selectedAdsColorCode = 0x008000;
    public static String privacy_Policy="http://studio-mobile.example/privacypolicy.html";
    public static String HelpUS="If you like our application please support us, by clicking the ads, to " +
        "provide you with these kind of lovely application in future also. Please click on ads and enable us " +
        "to keep you provide more application.";
    public static String disclaimer="This game is developed purely for fun by Example Studio. " +
        "All information contianed in application are collected from internet and developer has tried his best " +
        "for its accurary. But the accuracy of this information is not granteed and user can not challenge the developer " +
        "for the accuracy legally or in any other way.All information contianed in application are collected from internet " +
        "and developer has tried his best for its accurary. But the accuracy of this information is not granteed and user can " +
        "not challenge the developer for the accuracy legally or in any other way. ";
    public static String helpText="An English word is presented before you and you have to arrange the word presented to you in a meaning full and valid word.";
    public static String infoText="Open Lovebook, you will be taken to setting screen, if you open Lovebook for the first time.You need to provide three mandatory information to Lovebook, Your name, your zodiac sign and your gender, these information are used to find a suitable person for you and show the love compatibility. Apart from these required field, there are some optional fields which you should fill, as it will make you profile better and you have better chances of getting in touch with your match.Once you provide the required information in setting, go to main tab and press and hold Love Heart for 3-4 second. Now we will find a match for you from currently online user base of Lovebook from around the world, and show it to you.If you do not find the match suitable for you, you can start again.Providing your image and about you information (with you contact details like email, phone number, location) have increased the rate to getting in touch with your perfect mate manifolds.";
    /**
     * Three labels, so indexes into this array run from 0 to 2; avtaroptions likewise holds three.
     */
    public static String [] optionTabName={"Home","Setting","Info"};
    public static String[] avtaroptions = {"Camera", "Gallery", "Cancel"};

    /**
     * AUTH_SUCCESS_CODE equals the HTTP 200 OK status, while the two negative codes lie outside
     * the range of HTTP status codes.
     */
    public static int AUTH_SUCCESS_CODE = 200;
    public static int SECURITY_EXCEPTION = -1;
    public static int PROCESS_ERROR = -2;
    public static String SECURITY_GALLERY_MESSAGE="Sorry,application can't access gallery.";
    public static String ERROR_MESSAGE="Sorry,some error occured,try again.";
    public static String GALLERY_ERROR="Sorry,no images in gallery.";
    public static String networkError = "Sorry,Network problem.";
    /**
     * Both heights are 40 but kept as separate values, so either can change alone.
     */
    public static int LIST_HEIGHT= 40;
    public static int BOTTOM_BAR_HEIGHT= 40;
    public static String rateURL="http://gallery.mobile9.com/f/3093472/";
}
