/*
 * A modal dialog, created once and reused, that collects one line of text. Because it is modal,
 * showDialog blocks until a button hides it; callers then read the static result (1 for OK, 2 for
 * Cancel) and getEnteredText. Beyond OK and Cancel, the buttons paste the clipboard text into the
 * field or open a URL taken from a localized label. The command names and labels are built through
 * decodeChars and decodeString, and most are passed through Strings.localize.
 */
package com.brabeza.calc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener {

    private static InputDialog instance = null;
    /**
     * result keeps its last value between showings; only the OK and Cancel handlers change it.
     */
    public static int result = 2;   // 1=ok, 2=cancel

    /**
     * Each localized string serves both as a button's text and as its action command, so
     * actionPerformed matches buttons by this text.
     */
    private static final String cancelCommand = Strings.localize(decodeString(decodeChars("")));
    private static final String okCommand = Strings.localize(decodeString(decodeChars("")));
    private static final String pasteCommand = Strings.localize(decodeString(decodeChars("")));
    private static final String helpCommand = Strings.localize(decodeString(decodeChars("")));
    private static final String linkCommand = Strings.localize(decodeString(decodeChars("")));
    /**
     * These static components are created by buildLayout when the single instance is constructed
     * and are shared by every later showing.
     */
    private static JPanel fieldPanel = null;
    private static JTextField inputField = null;
    private static JLabel warningLabel = null;
    private static String enteredText = "";
    private static boolean showWarning = false;
    private static boolean showCancelWarning = false;
    /**
     * Indices used: 0 to 3 hold the clipboard messages, 4 the title, 5 the info label, 6 the
     * warning, 7 and 8 the content-pane constraints, 9 and 11 the URLs, and 10 the cancel message.
     */
    private static String[] labels = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    public static String getEnteredText() {
        return enteredText;
    }


    private InputDialog(Frame parent) {
        super(parent);
        buildLayout();
        pack();
        // Closing the window with its frame control only hides the dialog and leaves result
        // unchanged.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }


    public static void showDialog(Component parent,
                                  boolean showWarningFlag, boolean showCancelWarningFlag) {
        boolean debug = Config.debug;
        Frame frame = JOptionPane.getFrameForComponent(parent);
        // The flags are stored before construction, because buildLayout reads showWarning to
        // decide whether to create the warning label.
        showWarning = showWarningFlag;
        showCancelWarning = showCancelWarningFlag;

        // The dialog is built on the first call, using that call's frame as owner; later calls
        // reuse it and only move it next to their frame.
        if (instance == null) {
            instance = new InputDialog(frame);
        }

        // The warning label is created only in buildLayout, so once this removes it, a later call
        // with showWarningFlag true does not bring it back.
        if ((warningLabel != null) && !showWarningFlag) {
            fieldPanel.remove(warningLabel);
            warningLabel = null;
            // Packing again shrinks the dialog to fit after the label is removed.
            instance.pack();
        }

        instance.setLocationRelativeTo(frame);
        // Because the dialog is modal, this call blocks until a button handler hides it.
        instance.setVisible(true);
        if (debug) {
            int nb = AppSettings.retryCount;
            nb++;
            AppSettings.retryCount = nb;
        }
    }


    private void buildLayout() {
        setModal(true);
        setResizable(false);

        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        JButton pasteButton = createButton(pasteCommand);
        JButton linkButton = createButton(linkCommand);
        JButton helpButton = createButton(helpCommand);

        inputField = new JTextField();
        JLabel infoLabel = new JLabel(Strings.localize(labels[5]));

        fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        fieldPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        if (showWarning) {
            warningLabel = new JLabel(Strings.localize(labels[6]));
            fieldPanel.add(warningLabel);
        }
        fieldPanel.add(infoLabel);
        fieldPanel.add(inputField);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(linkButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container cp = getContentPane();
        // labels[8] and labels[7] are passed as layout constraints for the content pane, which a
        // JDialog gives a BorderLayout by default.
        cp.add(fieldPanel, labels[8]);
        cp.add(buttonPanel, labels[7]);
        // OK is the default button, so pressing Enter in the text field confirms the dialog.
        getRootPane().setDefaultButton(okButton);
        getContentPane().add(fieldPanel, labels[8]);
        setTitle(Strings.localize(labels[4]));
    }

    private JButton createButton(String command) {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        boolean debug = Config.debug;
        String command = e.getActionCommand();

        if (command.equals(InputDialog.cancelCommand)) {
            // The cancel message appears only when showCancelWarning is false.
            if (!showCancelWarning) {
                MessageDialogs.show(20, labels[10]);
            }
            InputDialog.result = 2;
            setVisible(false);
            if (!debug) {
                return;
            }
        }

        if (command.equals(okCommand)) {
            // The text is trimmed before it is stored, so surrounding spaces never reach
            // getEnteredText.
            enteredText = inputField.getText().trim();
            InputDialog.result = 1;
            setVisible(false);
            if (!debug) {
                return;
            }
        }

        if (command.equals(linkCommand)) {
            AppEnvironment.openUrl(Strings.localize(labels[11]));
            if (!debug) {
                return;
            }
        }

        if (command.equals(helpCommand)) {
            AppEnvironment.openUrl(Strings.localize(labels[9]));
            if (!debug) {
                return;
            }
        }

        if (command.equals(pasteCommand)) {
            pasteFromClipboard();
        }
    }

    private void pasteFromClipboard() {
        try {
            // If getContents returns null, the NullPointerException from the next line is caught
            // by the generic Exception handler below.
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
            String text = (String) contents.getTransferData(DataFlavor.stringFlavor);
            if (null != text) {
                // The field gets the trimmed text, while the message on the next line shows the
                // text as it was pasted.
                inputField.setText(text.trim());
                MessageDialogs.info(labels[2] + text);
            }
        } catch (UnsupportedFlavorException exc) {
            // This branch runs when the clipboard content has no plain-string form.
            MessageDialogs.show(20, labels[3]);
        } catch (IOException exc) {
            MessageDialogs.showError(labels[1] + exc.getMessage());
        } catch (Exception exc) {
            MessageDialogs.showError(labels[0] + exc.getMessage());
        }
    }


    // First decoding step: a single-character string gets its character masked.
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        int len;
        do {
            len = chars.length;
            if (len != 1) {
                return chars;
            }
        } while (len == 0);
        // Only a string of exactly one character reaches this point; its character is XORed with
        // 0x3d.
        chars[0] = (char) (chars[0] ^ 0x3d); // '='
        return chars;
    }

    // Second decoding step: each character is XORed with a five-value key cycle.
    private static String decodeString(char[] chars) {
        int len = chars.length;
        int k = 0;
        while (k < len) {
            char chr = chars[k];
            int key;
            // Keys cycle by position modulo 5 through 6, 101, 22, 16 and 61; for example, position
            // 7 uses 22. The array passed in is changed in place.
            switch (k % 5) {
                case 0 :
                    key = 6;
                    break;
                case 1 :
                    key = 101; // 'e'
                    break;
                case 2 :
                    key = 22;
                    break;
                case 3 :
                    key = 16;
                    break;
                default :
                    key = 61; // '='
                    break;
            }
            chars[k] = (char) (chr ^ key);
            k += 1;
        }
        return new String(chars).intern();
    }
}
