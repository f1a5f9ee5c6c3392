/*
 * Base class whose four fields take different roles depending on which method is called: list is
 * read as a ByteBuffer, an f_2 or a Class. Iteration walks an f_2 by index, skipping slots with
 * negative c entries, and uses h as a modification counter that remove resyncs after its own
 * change. setTagIfNeeded stores a view tag under key index, either through the abstract
 * setTagValue or directly with an accessibility delegate update. The no-arg constructor creates
 * the shared P_2.c instance when it is missing.
 */
package collection;

import B5.P_2;

import P4.f_2;

import Q.S_2;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class ArrayIterator {
   public int index;
   public int lastReturned;
   public int expectedModCount;
   public Object list;

   public ArrayIterator() {
      super();

      if (P_2.c == null) {
         P_2.c = new P_2();
      }
   }

   public int readShort(int offset) {
      // Example: with lastReturned 8 and expectedModCount 4, readShort(2) reads the short at
      // position 10, and readShort(4) returns 0 because 4 is not below the limit.
      return offset < expectedModCount ? ((ByteBuffer) list).getShort(lastReturned + offset) : 0;
   }

   public void checkForComodification() {
      if (((f_2) list).h != expectedModCount) {
         throw new ConcurrentModificationException();
      }
   }

   public void skipNullEntries() {
      // Skips slots whose c entry is negative, stopping at f; with c {-1, -1, 5} and f 3, index
      // moves from 0 to 2.
      while (index < ((f_2) list).f && ((f_2) list).c[index] < 0) {
         index++;
      }
   }

   public void setTagIfNeeded(View view, Object value) {
      // Here lastReturned is compared as an SDK level, and on that level or newer the subclass
      // stores the value.
      if (Build.VERSION.SDK_INT >= lastReturned) {
         setTagValue(view, value);
      } else {
         Object current;
         if (Build.VERSION.SDK_INT >= lastReturned) {
            current = getTagValue(view);
         } else {
            current = view.getTag(index);
            // A tag of the wrong class counts as no tag at all.
            if (!((Class<?>) list).isInstance(current)) {
               current = null;
            }
         }
         // The fallback writes the tag only when isSameTag returns true.
         if (isSameTag(current, value)) {
            // Make sure the view has an accessibility delegate before storing the value.
            View.AccessibilityDelegate delegate = S_2.d(view);
            Q.b_2 compatDelegate;
            if (delegate == null) {
               compatDelegate = null;
            } else if (delegate instanceof Q.a_2) {
               compatDelegate = ((Q.a_2) delegate).a;
            } else {
               compatDelegate = new Q.b_2(delegate);
            }
            // With no delegate a new Q.b_2 is installed, and a Q.a_2 hands over its inner field a
            // instead of being wrapped again.
            S_2.n(view, compatDelegate == null ? new Q.b_2() : compatDelegate);
            view.setTag(index, value);
            S_2.h(view, expectedModCount);
         }
      }
   }

   public boolean hasNext() {
      return index < ((f_2) list).f;
   }

   public void remove() {
      checkForComodification();
      // -1 means no element is pending, so calling remove twice without next between the calls
      // fails.
      if (lastReturned == -1) {
         throw new IllegalStateException(
            "Call next() before removing element from the iterator."
         );
      }
      f_2 list = (f_2) this.list;
      list.c();
      list.k(lastReturned);

      lastReturned = -1;
      // Taking the list's new h after this removal keeps the next checkForComodification from
      // throwing.
      expectedModCount = list.h;
   }

   public abstract Object getTagValue(View view);

   public abstract void setTagValue(View view, Object value);

   public abstract boolean isSameTag(Object current, Object value);

   /**
    * Leaves every field at its default and does not set up P_2.c as the no-arg constructor does.
    */
   public ArrayIterator(int unused) {}
}
