package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cmcb_update_callback_args;
import sunw.jdt.cal.cmsd5.cmcb_update_data;
import sunw.jdt.cal.rpc.Buffer;

/**
 * Turns the data of a version 5 callback into a CalEvent.
 */
class CBDataConverter {

	/**
	 * The reason becomes the event type; the data of the reason fills the
	 * matching event fields. Entry ids travel as decimal strings.
	 */
	static CalEvent toCalEvent(String host, cmcb_update_callback_args args) {
		cmcb_update_data data = args.data;
		CalEvent evt = new CalEvent(host, CBListener.VERSION2,
			data.reason.value, args.calendar.val, args.user.val);

		switch (data.reason.value) {
		case CalEventType.CALENDAR_ATTRIBUTE_UPDATED:
			Buffer[] names = data.reason__cdata.names;
			if (names != null) {
				String[] attrs = new String[names.length];
				for (int i = 0; i < names.length; i++)
					attrs[i] = names[i].val;
				evt.setNames(attrs);
			}
			break;
		case CalEventType.ENTRY_ADDED:
			evt.setId(Integer.parseInt(data.reason__adata.id.val));
			break;
		case CalEventType.ENTRY_DELETED:
			evt.setId(Integer.parseInt(data.reason__ddata.id.val));
			evt.setScope(data.reason__ddata.scope);
			evt.setTime(data.reason__ddata.time);
			break;
		case CalEventType.ENTRY_UPDATED:
			evt.setId(Integer.parseInt(data.reason__udata.oldid.val));
			evt.setNewId(Integer.parseInt(data.reason__udata.newid.val));
			evt.setScope(data.reason__udata.scope);
			evt.setTime(data.reason__udata.time);
			break;
		}
		return evt;
	}
}
