package sms;

import game.LoveBookScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

import elnetia.ConfigValue;
import elnetia.LoveBookMidlet;

/**
 * This class is the LCDUI form for entering the destination number; the
 * message itself is sent through the SMSSender class.
 */
public class SMSSend implements CommandListener, ItemCommandListener {
	/*
	 * -------------------------------------------------------------------------
	 * Private variables.
	 * -------------------------------------------------------------------------
	 */

	/**
	 * Use a reference to the parent MIDlet in order to facilitate resuming.
	 */
	private LoveBookMidlet midlet;

	/**
	 * Commands for handling the Send, Back and ad menu items.
	 */
	private Command backCommand = new Command("Back", Command.BACK, 2);
	/**
	 * Send and Add Recipient share the OK type and priority 1, so commandAction tells them apart
	 * by object identity, never by label.
	 */
	private Command sendCommand = new Command("Send", Command.OK, 1);
	private Command addRecipientCommand = new Command("Add Recipient",
			Command.OK, 1);
	/**
	 * Same "Back" label as backCommand, but a separate object; only closeCommand is added to the
	 * form, and both lead to callGameCanvas.
	 */
	private Command closeCommand = new Command("Back", Command.BACK, 2);
	/**
	 * The two ad commands are distinct objects with identical labels, so the item listener can
	 * tell by reference which image was clicked.
	 */
	private Command topAddCommand = new Command("Click", Command.BACK, 2);
	private Command bottomAddCommand = new Command("Click", Command.BACK, 2);

	/**
	 * A reference to the Display object.
	 */
	private Display display;

	/**
	 * Set once in SMSSendInit and handed to each new SMSSender built by shownumberbox.
	 */
	private String port;

	/** The destination number field. */
	private TextField addressField;

	/** The number entry form and its error and info alerts. */
	private Form form;
	private Alert errorAlert;
	private Alert infoAlert;

	/** Handles sending of messages. */
	private SMSSender smsSender;

	public Form messageBox;

	/** Holds the message passed to SMSSendInit. */
	private StringBuffer messageBuffer;

	/**
	 * The number entry form that was shown last.
	 */
	public Displayable resumeScreen = null;

	private ImageItem topAdImage;
	private ImageItem bottomAdImage;

	/**
	 * This fixed text is both shown on the form and used as the SMS body; the message passed to
	 * SMSSendInit is never the one sent.
	 */
	private String messageText = "Find you love match @ Lovebook. I am enjoying it \n http://studio.example/lovebook/lovebook.html";

	/**
	 * Constructor for the class.
	 * 
	 */
	public SMSSend(LoveBookMidlet midlet) {
		/* Store the reference to the MIDlet. */
		this.midlet = midlet;

		// Placeholders with no image; shownumberbox replaces them only when an ad image exists.
		topAdImage = new ImageItem("", null, Item.LAYOUT_RIGHT, "");
		bottomAdImage = new ImageItem("", null, Item.LAYOUT_RIGHT, "");

	}

	/*
	 * -------------------------------------------------------------------------
	 * Public methods.
	 * -------------------------------------------------------------------------
	 */

	/**
	 * The Initialization method for the SMS form.
	 * 
	 * @param currentMessage
	 *            the message text passed in by the caller
	 */
	public void SMSSendInit(Display display, String currentMessage) {

		// Store the reference to the display.
		this.display = display;

		// Set up the port to send the message on.
		port = "10021";

		// Set up the message box.
		messageBuffer = new StringBuffer();
		// A null message is stored as the text "null", since StringBuffer.append(String) appends
		// that for null.
		messageBuffer.append(currentMessage);

		// display must already be stored, because shownumberbox passes it to the new SMSSender.
		shownumberbox();

	}

	/**
	 * Handles the commands of the number form and the info alert.
	 * 
	 */
	public void commandAction(Command cmd, Displayable d) {
		System.out.println("commandAction  " + cmd.getLabel());
		try {
			// Check if the "Close" command was called.
			if (cmd == closeCommand || cmd == Alert.DISMISS_COMMAND) {
				// infoAlert has this object as its listener, so its timeout or dismissal arrives
				// here as DISMISS_COMMAND and also returns to the game canvas.
				midlet.callGameCanvas();
			}
			// Check if the "Add Recipient" command was called.
			else if (cmd == addRecipientCommand) {
				// Rebuilds the whole form, so any number already typed is lost.
				shownumberbox();
			}
			// Else check if the "Send Message" command was called.
			else if (cmd == sendCommand) {
				// Get and validate the information from the form. Check for
				// the address field.
				String destinationAddress = addressField.getString();

				// Set up the message text.
				String payloadText = messageText;

				// Validate the entered address field.
				if (isValidPhoneNumber(destinationAddress)) {
					// The address is valid. Set up the message.
					String infoMsg = "Sending message to " + destinationAddress + "...";
					// Only the alert text is set here; the alert object went to SMSSender when the
					// form was built.
					infoAlert.setString(infoMsg);

					// Attempt to send the message.
					smsSender.promptAndSend("sms://" + destinationAddress,
							payloadText);
				} else {
					errorAlert.setString("Invalid phone number");
					// errorAlert has no listener and no next screen, so after its 5000 ms timeout
					// the display returns to the form.
					LoveBookMidlet.display.setCurrent(errorAlert);
				}
			}

			// Else check ifthe "Back" command was called.
			else if (cmd == backCommand) {

				// The user cancelled out of the screen and needs to be sent
				// back to the calling screen.
				midlet.callGameCanvas();
			}
		}

		// Catch any exception that may occur.
		catch (Exception e) {
			// Failures are only logged; the current screen stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to validate that a phone number is numeric and
	 * contains an optional '+' sign at the beginning.
	 * 
	 */
	private static boolean isValidPhoneNumber(String number) {
		// Convert the string to a char array.
		char[] number_chars = number.toCharArray();

		// A valid phone number has a minimum of one digit.
		if (number_chars.length == 0) {
			// An empty field fails; getString on a TextField returns an empty string, not null,
			// when nothing is typed.
			return false;
		}

		// The first character can be either a '+' or a digit.
		int startIndex = 0;

		// Only a leading '+' is allowed, and a digit must follow it.
		if (number_chars[0] == '+') {
			startIndex = 1;
		}
		if (startIndex == number_chars.length) {
			return false;
		}

		// Validate each number char.
		for (int i = startIndex; i < number_chars.length; i++) {
			// Any space, dash or bracket rejects the number: "+441234" passes, "+44 1234" fails.
			if (!Character.isDigit(number_chars[i])) {
				return false;
			}
		}

		// If the execution reaches here, then the phone number is valid.
		return true;
	}

	/**
	 * Builds a fresh form each call. Order on screen: bottom ad (if any), number field, message
	 * text, top ad (if any).
	 */
	public void shownumberbox() {

		// Title comes from ConfigValue.AppNAme, which stays null until assigned.
		form = new Form(ConfigValue.AppNAme);

		// The destination number field; the message text is shown below it.
		addressField = new TextField("Destination Address", null, 100,
				TextField.PHONENUMBER);

		// Add two command buttons/menu items.
		form.addCommand(sendCommand);
		// closeCommand, not backCommand, is the form's Back item.
		form.addCommand(closeCommand);
		form.setCommandListener(this);

		// Set up the error alert. Use an alert that times out after five
		// seconds.
		errorAlert = new Alert("SMS", null, null, AlertType.ERROR);
		// Timeouts are in milliseconds: 5000 is five seconds.
		errorAlert.setTimeout(5000);

		// Set up the info alert. It also times out after five seconds.
		infoAlert = new Alert("SMS", null, null, AlertType.INFO);
		infoAlert.setTimeout(5000);
		// With this listener, timeout or dismissal of infoAlert goes through commandAction instead
		// of the default screen change.
		infoAlert.setCommandListener(this);


		// Set up the SMSSender class.
		smsSender = new SMSSender(midlet, port, display, infoAlert);

		// The bottom ad is appended first, so it appears above the number field.
		if (LoveBookScreen.bottomAdd != null) {
			this.bottomAdImage = new ImageItem("", LoveBookScreen.bottomAdd,
					Item.LAYOUT_LEFT, "");
			this.bottomAdImage.setDefaultCommand(this.bottomAddCommand);
			this.bottomAdImage.setItemCommandListener(this);
			this.form.append(this.bottomAdImage);
		}
		form.append(addressField);
		form.append(messageText);
		if (LoveBookScreen.topAdd != null) {
			this.topAdImage = new ImageItem("", LoveBookScreen.topAdd,
					Item.LAYOUT_LEFT, "");
			this.topAdImage.setDefaultCommand(this.topAddCommand);
			this.topAdImage.setItemCommandListener(this);
			this.form.append(this.topAdImage);
		}

		// Must be set before ShowNumberbox so the MIDlet can show and later resume this exact
		// form.
		resumeScreen = form;
		midlet.ShowNumberbox();
	}

	/**
	 * Item commands from the two ad images; each opens its own URL.
	 */
	public void commandAction(Command cmd, Item item) {
		System.out.println("item  click oin addd");

		if (cmd == this.topAddCommand) {
			midlet.iOpenUrl(LoveBookScreen.topAddURL);
		}
		if (cmd == this.bottomAddCommand) {
			midlet.iOpenUrl(LoveBookScreen.bottomAddURL);
		}
	}
}
