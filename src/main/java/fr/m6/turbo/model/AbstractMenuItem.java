/*
 * Contract for menu entries that have a label and a priority and can be ordered against each
 * other.
 */
package fr.m6.turbo.model;

public interface AbstractMenuItem extends Comparable<AbstractMenuItem> {

    public abstract String getLabel();

    public abstract int getPriority();
}
