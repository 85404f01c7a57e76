/*
 * Keeps one shared registry of named listener lists and calls the listeners synchronously, in the
 * order they were added, when an event name is notified; getInstance creates the single dispatcher
 * on first use. EvalString_EmitJsEvent sends an event the other way, to JavaScript, by building a
 * guarded call to window.EventDispatcherEmit and queuing it on the GL thread.
 */
package eventdispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class EventDispatcher {

	public interface EventListener extends java.util.EventListener
	{
		public void handleEvent(String eventName, Object params);
	}

	/**
	 * Maps each event name to its listeners; a listener added twice has two entries and is called
	 * twice.
	 */
	private HashMap<String, Vector<EventListener>> listenerMap = new HashMap<>();

	private EventDispatcher()
	{
	}

	public void addListener(String eventName, EventListener listener)
	{
		if (!listenerMap.containsKey(eventName))
		{
			listenerMap.put(eventName, new Vector<EventListener>());
		}
		Vector<EventListener> listeners = listenerMap.get(eventName);
		listeners.add(listener);
	}

	public void removeListener(String eventName, EventListener listener)
	{
		if (listenerMap.containsKey(eventName))
		{
			Vector<EventListener> listeners = listenerMap.get(eventName);
			if (listeners.contains(listener))
			{
				// Vector.remove drops only the first matching entry, so a listener that was added
				// twice stays registered once.
				listeners.remove(listener);
			}
		}
	}

	public void removeListeners(String eventName)
	{
		if (listenerMap.containsKey(eventName))
		{
			listenerMap.remove(eventName);
		}
	}

	public void notifyListenerEvents(String eventName) 
	{
		notifyListenerEvents(eventName, null);
	}
	
	/**
	 * An event name with no registered listeners does nothing; params reaches every listener
	 * unchanged, and the one-argument form passes null.
	 */
	public void notifyListenerEvents(String eventName, Object params)
	{
		if (listenerMap.containsKey(eventName))
		{
			// A copy is walked, so a listener may add or remove listeners while it handles the event.
			Vector<EventListener>listeners = new Vector<EventListener>(listenerMap.get(eventName));
			Iterator<EventListener> itor = listeners.iterator();
			while (itor.hasNext())
			{
				EventListener listener = itor.next();
				listener.handleEvent(eventName, params);
			}
		}
	}

	private static EventDispatcher instance;

	public static synchronized EventDispatcher getInstance()
	{
		if (null == instance)
		{
			instance = new EventDispatcher();
		}
		return instance;
	}

	// Escapes text so it stays inside a quoted JS string literal
	private static String escapeJs(String text) {
		if (text == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes that the later replacements add are not
		// doubled again; for example it's becomes it\'s.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public static void EvalString_EmitJsEvent(final String eventName, final String data) {

		// Both quote kinds are escaped, so the double-quoted name and the single-quoted data stay
		// intact; the call is skipped when the page has not defined EventDispatcherEmit.
		final String value = String.format("if (!!window[\"EventDispatcherEmit\"]) { window[\"EventDispatcherEmit\"]( \"%s\", '%s' ); }", escapeJs(eventName), escapeJs(data));
		AppActivity.currentActivity().runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(value);
			}
		});
	}
}
