// Stand-in for Fragmentation (AndroidX flavour, not served): the handle SupportActivityDelegate.extraTransaction() returns.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    ExtraTransaction() {
    }
}
