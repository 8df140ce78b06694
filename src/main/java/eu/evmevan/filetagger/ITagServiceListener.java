/*
 * Callbacks TagService invokes with the tag text after a file gains or loses it.
 */
package eu.evmevan.filetagger;

public interface ITagServiceListener
{
	void tagAdded(String tag);
	void tagRemoved(String tag);
}
