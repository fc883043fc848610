/*
 * Holds one integer count, which is zero until setCount is called.
 */
package app.model.data;

public class CountInfo {
	
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
