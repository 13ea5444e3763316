/*
 * Creates the reshape or selection tool for a given graphic.
 */
package unnamed;

public interface ToolFactory {
    ReshapeSelectionBase createToolFor(AbstractGraphic abstractGraphic);
}
