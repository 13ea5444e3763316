package unnamed;

//---------------------------------------------
//
// Listener Interface for Classes wishing to
// be notified of symbols selected and
// deselected.
//
//---------------------------------------------
public interface SymbolSelectionListener {

    void onSymbolSelected(StateAccessor acc);

    void onSymbolsSelected(ElementList list);

    void onSymbolDeselected(StateAccessor acc);

    void onSymbolsDeselected(ElementList list);

    void onSelectionCleared();
}
