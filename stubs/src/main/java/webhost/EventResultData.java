/*
 * Part of the web host stand-in: the page framework's "event result" data source. A page binds to
 * a property of the EventResult that its event handler left for the request (such as the
 * MessageData under "errorMessage"), as a data provider of its definition:
 *
 *   <data name="msg" class="webhost.EventResultData" method="property" area="errorMessage"/>
 *   <text data="msg" key="message"/>
 *
 * The result an event handler returns is read from the request attribute RETURNED when the host
 * keeps it there, else from EventResult.getEventResult (what a handler set, or the host for it).
 */
package webhost;

import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;

public final class EventResultData {
    /** The request attribute under which the host may keep the result the event handler returned. */
    public static final String RETURNED = EventResultData.class.getName() + ".returned";

    private EventResultData() {
    }

    /** The property named by area of this request's event result, or null when no event left one. */
    public static Object property(FrameworkContext context, Page page, String area, String dataset) {
        Object returned = context.getServletRequest().getAttribute(RETURNED);
        EventResult result = returned instanceof EventResult ? (EventResult) returned : EventResult.getEventResult(context);
        return result == null ? null : result.getProperty(area);
    }
}
