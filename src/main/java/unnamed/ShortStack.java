/*
 * Growable stack of short values backed by an array; top indexes the last pushed item and is -1
 * when the stack is empty.
 */
package unnamed;

public class ShortStack{
	private int top = -1;
	private short[] items;

	public ShortStack(final int size) {
		this.items = new short[size];		
	}

	private void  grow() {
		short[] newItems = new short[items.length * 2];
		System.arraycopy(items, 0, newItems, 0, items.length);
		items = newItems;
	}

	public short pop() {
		// Has no empty check, so callers must push before popping, or the read at index -1 throws.
		return items[top--];
	}

	public void push(short item) {
		// Doubles capacity when the array is full; for example, pushing a fifth item onto size 4
		// grows the array to 8.
		if (items.length == top+1) {
			grow();
		}
		items[++top] = item;
	}

	public void clear() {
		// Only resets top; old values stay in the array and still appear in toString.
		top = -1;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("<ShortStack vector:[");
		// Prints the whole capacity, not just live items, and wraps the top item in >> and <<.
		for( int i=0; i<items.length; i++ )
		{
			if( i!=0 ) sb.append( " " );
			if( i==top ) sb.append( ">>" );
			sb.append( items[i] );
			if( i==top ) sb.append( "<<" );			
		}
		sb.append("]>");
		return sb.toString();
	}
}
