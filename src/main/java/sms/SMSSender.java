package sms;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import elnetia.CommanFunctions;
import elnetia.LoveBookMidlet;

/**
 * This class manages sending an SMS message.
 */
public class SMSSender implements Runnable, CommandListener {
	/*
	 * -------------------------------------------------------------------------
	 * Private variables.
	 * -------------------------------------------------------------------------
	 */

	/**
	 * Command for handling the Back menu item.
	 */
	private Command backCommand = new Command("Back", Command.BACK, 2);

	/** Stores the URL read from the arguments. */
	private String destinationAddress = null;
	/**
	 * Read by run() on the worker thread, which also writes and reads messageSent.
	 */
	private String messageText;
	private boolean messageSent = false;

	/*
	 * -------------------------------------------------------------------------
	 * Constructor Methods.
	 * -------------------------------------------------------------------------
	 */

	/**
	 * Constructor for the class.
	 * 
	 * @param midl
	 * @param port
	 * @param display
	 * @param displayable
	 */
	public SMSSender(LoveBookMidlet midl, String port, Display display,
			Displayable displayable) {
	}

	/*
	 * -------------------------------------------------------------------------
	 * Public methods.
	 * -------------------------------------------------------------------------
	 */
	public void promptAndSend(String destinationAddress, String messageText) {
		System.out.println("destinationAddress " + destinationAddress
				+ " iTextMessage " + messageText);

		// Both fields are set before start(), so the new thread sees these values.
		this.destinationAddress = destinationAddress;
		this.messageText = messageText;
		// The main screen is asked for first, so the result that run() shows once the send is over
		// comes up on top of it.
		LoveBookMidlet.midlet.callGameCanvas();
		// run() executes on its own thread; promptAndSend carries on without waiting for it.
		new Thread(this).start();
	}

	/**
	 * Handles the Back command.
	 * 
	 */
	public void commandAction(Command cmd, Displayable d) {

		try {
			// If user wants to go back to the Mainscreen.
			if (cmd == backCommand) {
				LoveBookMidlet.midlet.callGameCanvas();
			}
		}

		// Catch any exception that may occur.
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// This method is invoked on a separate thread to do the actual work
	public void run() {

		// Reset on each run so a previous success does not carry over.
		messageSent = false;
		String url = destinationAddress;

		MessageConnection conn = null;
		try {
			conn = (MessageConnection) Connector.open(url);

			TextMessage textMessage = (TextMessage) conn
					.newMessage(MessageConnection.TEXT_MESSAGE);
			textMessage.setAddress(url);
			textMessage.setPayloadText(messageText);

			conn.send(textMessage);
			// Reached only if send returned without throwing.
			messageSent = true;
		} catch (Throwable t) {
			System.out.println("Send caught: ");
			t.printStackTrace();
		}
		// The connection is closed on both paths; a failing close is only logged.
		if (conn != null) {
			try {
				conn.close();
			} catch (IOException ioe) {
				System.out.println("Closing connection caught: ");
				ioe.printStackTrace();
			}
		}
		// With no next screen the alert is queued after the main screen and returns to it.
		if (!messageSent) {
			CommanFunctions.showAlert("Sending Failed", null);
		} else {
			CommanFunctions.showAlert("Message Sent", null);
		}
	}

}
