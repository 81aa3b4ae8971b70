package anat.view;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text field holding the empty value or a number in [min, max]; otherwise tells the user
 * and keeps the focus in the field.
 */
public class MinMaxVerifier extends InputVerifier {

    private final double min;
    private final double max;
    private final String emptyValue;

    public MinMaxVerifier(double min, double max, String emptyValue) {
        this.min = min;
        this.max = max;
        this.emptyValue = emptyValue;
    }

    @Override
    public boolean verify(JComponent input) {
        // Only text components can be checked; any other component fails the cast with a
        // ClassCastException.
        String text = ((JTextComponent) input).getText().trim();
        // The text is trimmed before this match, so an empty value with leading or trailing spaces
        // never matches.
        if (text.equals(emptyValue)) {
            return true;
        }
        try {
            // NaN fails both comparisons and is rejected. Infinity passes only when min or max is
            // itself infinite.
            double value = Double.parseDouble(text);
            return value >= min && value <= max;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    public boolean shouldYieldFocus(JComponent input) {
        // The dialog is shown only here, so verify stays free of side effects. Returning false
        // keeps the focus in the field.
        boolean valid = verify(input);
        if (!valid) {
            JOptionPane.showMessageDialog(input, "Please enter a number between " + min + " and " + max,
                    "Invalid value", JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }
}
