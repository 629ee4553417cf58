package javax.microedition.lcdui;

import java.util.Vector;

/** Presses a command of a screen, as the phone's soft keys do, through the screen's listener. */
public class SoftKeys {

    public static void press(Displayable screen, String label) {
        Vector commands = screen.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                screen.getCommandListener().commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }
}
