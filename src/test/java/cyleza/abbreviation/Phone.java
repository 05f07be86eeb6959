package cyleza.abbreviation;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** MobiAbbree started by MicroEmulator with no display, worked through its soft keys. */
final class Phone {
    final MobiAbbree midlet;
    final Display display;

    Phone() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "cyleza.abbreviation.MobiAbbree"});
        midlet = (MobiAbbree) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
    }

    /** Waits for the screen of that title to be current, as the emulator shows screens a moment later. */
    Displayable waitFor(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Displayable current = display.getCurrent();
            if (current != null && title.equals(current.getTitle())) {
                return current;
            }
            Thread.sleep(50);
        }
        fail("no screen " + title + ", current: " + (display.getCurrent() == null ? null : display.getCurrent().getTitle()));
        return null;
    }

    /** The labels of the soft keys that a screen shows. */
    static List<String> labels(Displayable screen) throws Exception {
        List<String> labels = new ArrayList<>();
        for (Command command : commands(screen)) {
            labels.add(command.getLabel());
        }
        return labels;
    }

    /** Presses the soft key of that label on the current screen. */
    void press(String label) throws Exception {
        Displayable screen = display.getCurrent();
        for (Command command : commands(screen)) {
            if (command.getLabel().equals(label)) {
                midlet.commandAction(command, screen);
                return;
            }
        }
        fail(screen.getTitle() + " shows no " + label + " but " + labels(screen));
    }

    private static List<Command> commands(Displayable screen) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        List<Command> commands = new ArrayList<>();
        for (Object command : (java.util.Vector<?>) getCommands.invoke(screen)) {
            commands.add((Command) command);
        }
        return commands;
    }

    Gauge installGauge() throws InterruptedException {
        return (Gauge) ((Form) waitFor("ABBREVIATIONS FOR PROFESSIONALS")).get(2);
    }

    /** Waits up to five seconds for the first start's install to finish. */
    Gauge installedGauge() throws InterruptedException {
        Gauge gauge = installGauge();
        for (int i = 0; i < 100 && !"Installation Complete!".equals(gauge.getLabel()); i++) {
            Thread.sleep(50);
        }
        return gauge;
    }

    /** Waits for the first start's install to finish, then opens the menu. */
    javax.microedition.lcdui.List mainPage() throws Exception {
        installedGauge();
        press("Main Page");
        return (javax.microedition.lcdui.List) waitFor("MENU TRAIL VERSION");
    }

    /** Selects the menu entry at that index. */
    void choose(int index) throws Exception {
        mainPage().setSelectedIndex(index, true);
        press("Select");
    }

    /** Opens SEARCH from the menu and searches for that abbreviation prefix. */
    Form search(String abbreviation) throws Exception {
        choose(0);
        Form form = (Form) waitFor("SEARCH ABBREVIATION");
        ((TextField) form.get(0)).setString(abbreviation);
        press("Search");
        return form;
    }

    /** The MIDlet's own store: the memory store hands out the one open instance, so it is not closed here. */
    static RecordStore store() throws RecordStoreException {
        return RecordStore.openRecordStore("dblaw", false);
    }
}
