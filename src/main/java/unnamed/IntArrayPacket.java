/*
 * Int array with type number 22, read from and written to a MsgChannel as a count followed by that
 * many ints.
 */
package unnamed;

public class IntArrayPacket
        extends Value {

    public int length;
    public int[] values;

    public IntArrayPacket() {
    }

    public int getType() {
        return 22;
    }

    public IntArrayPacket(MsgChannel chan) {
        int count = chan.receiveInt();
        // A negative count is read as an empty array, and no further ints are read.
        if (count < 0) {
            count = 0;
        }
        // The buffer starts at no more than 1024 entries and doubles as needed up to count; e.g. a
        // count of 3000 gives 1024, then 2048, then 3000. The long arithmetic keeps the doubling
        // from overflowing int.
        int[] buffer = new int[Math.min(count, 1024)];

        for (int i = 0; i < count; i++) {
            if (i == buffer.length) {
                int grown = (int) Math.min((long) count, (long) buffer.length * 2L);
                int[] larger = new int[grown];
                System.arraycopy(buffer, 0, larger, 0, buffer.length);
                buffer = larger;
            }
            buffer[i] = chan.receiveInt();
        }
        this.length = count;
        this.values = buffer;
    }

    public void write(MsgChannel chan) {
        chan.sendInt(this.length);
        for (int i = 0; i < this.length; i++) {
            chan.sendInt(this.values[i]);
        }
    }
}
