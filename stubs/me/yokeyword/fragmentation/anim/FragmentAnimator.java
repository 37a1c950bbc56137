// Stand-in for Fragmentation (AndroidX flavour, not served): the fragment transition setting an activity holds.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
