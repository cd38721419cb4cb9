/*
 * An ArrayList whose add and addAll overrides skip any element already in the list, as judged by
 * contains and therefore by equals. Each element costs a linear scan, so adding n elements takes
 * O(n²) time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class UniqueList<E> extends ArrayList<E> {

	@Override
	public boolean addAll(int location, Collection<? extends E> collection) {
		// Elements that get inserted keep their collection order from location onward. Duplicates
		// inside the collection are skipped too, because earlier insertions are already in the
		// list. Example: [a,b] with addAll(1,[b,c,c]) gives [a,c,b].
		int index = location;
		for (E obj : collection) {
			if (!this.contains(obj)) {
				super.add(index++, obj);
			}
		}
		// Returns true even when every element was skipped.
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends E> collection) {
		for (E obj : collection) {
			if (!this.contains(obj)) {
				super.add(obj);
			}
		}
		return true;
	}

	@Override
	public void add(int index, E object) {
		// A duplicate is dropped silently, and the list is left unchanged.
		if (!this.contains(object)) {
			super.add(index, object);
		}
	}

	@Override
	public boolean add(E object) {
		if (!this.contains(object)) {
			return super.add(object);
		}
		// Returns false when the element was already present.
		return false;
	}
}
