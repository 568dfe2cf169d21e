/*
 * Stand-in for the FastScroll library, which no registry here serves: only the interface an
 * adapter implements to name the section of a row.
 */
package com.l4digital.fastscroll;

public class FastScroller {
    public interface SectionIndexer {
        CharSequence getSectionText(int position);
    }
}
