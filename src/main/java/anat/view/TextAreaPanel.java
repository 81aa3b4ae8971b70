package anat.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A message over a read-only list of lines, one entry a line, for use in option panes.
 */
public class TextAreaPanel extends JPanel {

    public TextAreaPanel(String message, Object[] lines) {
        super(new BorderLayout(0, 5));
        StringBuilder text = new StringBuilder();
        for (Object line : lines) {
            // Each entry is appended via String.valueOf, so a null entry shows as "null". The text
            // ends with a newline.
            text.append(line).append("\n");
        }
        JTextArea textArea = new JTextArea(text.toString());
        textArea.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(textArea);
        // The fixed preferred size makes a long list scroll instead of growing the dialog.
        scrollPane.setPreferredSize(new Dimension(400, 150));
        add(new JLabel(message), BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }
}
