package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel that lays out form controls in one row (axis 0) or one column (axis 1)
 * and builds the usual controls, adding them as it goes.
 */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public FormPanel(Dimension size, int axis, int inset) {
        // Any axis other than 1 lays out a row, not only 0.
        setLayout(new BoxLayout(this, axis == 1 ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
        setPreferredSize(size);
        if (axis != 1) {
            // a row keeps its height inside a column
            setMaximumSize(size);
        }
        // Left alignment lines the panel up with its siblings when it sits in a column.
        setAlignmentX(Component.LEFT_ALIGNMENT);
        if (inset > 0) {
            setBorder(BorderFactory.createEmptyBorder(inset, inset, inset, inset));
        }
    }

    /** adds a radio button whose action command is its text */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // Listeners can tell the buttons apart by their action command.
        button.setActionCommand(text);
        addComponent(button);
        return button;
    }

    /** adds a digits-only field that accepts values from min to max */
    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        field.setInputVerifier(new RangeVerifier(min, max));
        // A maximum equal to the preferred size keeps BoxLayout from stretching the field to the
        // row's width.
        field.setMaximumSize(field.getPreferredSize());
        addComponent(field);
        return field;
    }

    public JComboBox addComboBox(Vector items, String selected) {
        JComboBox box = new JComboBox(items);
        // an item the list does not hold is not selected
        box.setSelectedItem(selected);
        // As with the number field, the box keeps its preferred size.
        box.setMaximumSize(box.getPreferredSize());
        addComponent(box);
        return box;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        addComponent(box);
        return box;
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        addComponent(label);
        return label;
    }

    public JLabel addLabel(String text) {
        return addLabel(new JLabel(text));
    }

    public JLabel addLabel(JLabel label) {
        addComponent(label);
        return label;
    }

    /** adds glue that takes up the free space */
    public void addFiller() {
        // Glue stretches, so components added after it are pushed to the far end.
        add(Box.createGlue());
    }

    /** adds a component aligned to the left (or top) edge */
    public void addComponent(Component c) {
        // Components that are not JComponents keep their own alignment. Both axes are set, so the
        // same call serves rows and columns.
        if (c instanceof JComponent) {
            ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
            ((JComponent) c).setAlignmentY(Component.TOP_ALIGNMENT);
        }
        add(c);
    }

    public void addComponents(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            addComponent(components[i]);
        }
    }

    /** replaces everything in the panel by the one component, which fills it */
    public void setContent(Component c) {
        removeAll();
        // From here on the layout is BorderLayout: addComponent puts more components in the
        // centre, where only the last one added is laid out.
        setLayout(new BorderLayout());
        add(c, BorderLayout.CENTER);
        // The panel may already be showing, so it is laid out and painted again.
        revalidate();
        repaint();
    }
}
