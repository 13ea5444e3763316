package unnamed;

/**
 * Elapsed-time printer for debug traces.
 */
public class StopWatch
{
	private long start;
	private long last;

	public StopWatch ()
	{
		markTime ();
	}

	// starts the watch: both the total and the next lap count from now
	public void markTime ()
	{
		start = last = System.currentTimeMillis ();
	}

	// prints the time since the last mark
	public void mark (String label)
	{
		long now = System.currentTimeMillis ();
		System.out.println (label + (now - last) + " ms");
		last = now;
	}

	// prints the time since markTime
	public void markAndPrintTotal (String label)
	{
		last = System.currentTimeMillis ();
		System.out.println (label + (last - start) + " ms");
	}
}
