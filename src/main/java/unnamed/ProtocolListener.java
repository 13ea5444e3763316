package unnamed;

//---------------------------------------------
//
// Listener Interface for Classes wishing to
// be notified of state changes and then the
// subsequent return information. 
//
//---------------------------------------------
public interface ProtocolListener {

    void onRequest(StateAccessor acc);

    void onReply(ElementList list);

    void onRequestFailed(StateAccessor acc);

    void onReplyFailed(ElementList list);

    void onDisconnect();
}
