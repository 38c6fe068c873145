/*
 * Three dismissal modes; their ordinals are 0, 1, 2 in declared order.
 */
package widget.dismiss;

public enum DismissMode {
	outside, anywhere, targetView
}
