/*
 * Carries JSF messages across requests by parking them in the HTTP session. Before and after every
 * phase, saveMessages moves each queued message out of the FacesContext into a session map keyed
 * by client ID. Just before a render response that is not already complete, restoreMessages takes
 * that map out of the session and re-adds its messages. This way they are shown once, on the page
 * actually rendered, such as the target of a redirect.
 */
package es.torrinix.sms.lobo2.web.jsf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

public class MultiPageMessagesSupport implements PhaseListener {
    private static final long serialVersionUID = 1250469273857785274L;

    private static final String sessionToken = "MULTI_PAGE_MESSAGES_SUPPORT";

    public PhaseId getPhaseId() {
        // With ANY_PHASE, beforePhase and afterPhase run around every lifecycle phase.
        return PhaseId.ANY_PHASE;
    }

    public void beforePhase(final PhaseEvent event) {
        FacesContext facesContext = event.getFacesContext();
        saveMessages(facesContext);

        // Messages saved by the call just above are restored at once when rendering goes ahead, so
        // an ordinary request still shows its own messages.
        if (PhaseId.RENDER_RESPONSE.equals(event.getPhaseId())) {
            if (!facesContext.getResponseComplete()) {
                restoreMessages(facesContext);
            }
        }
    }

    public void afterPhase(final PhaseEvent event) {
        // After rendering, messages are saved only when the response was already completed, for
        // example by a redirect. Otherwise, messages added during rendering stay in the context.
        if (!PhaseId.RENDER_RESPONSE.equals(event.getPhaseId()) || event.getFacesContext().getResponseComplete()) {
            FacesContext facesContext = event.getFacesContext();
            saveMessages(facesContext);
        }
    }

    private int saveMessages(final FacesContext facesContext) {
        Map<String, List<FacesMessage>> componentMessageLists = new HashMap<String, List<FacesMessage>>();

        Iterator<String> iter = facesContext.getClientIdsWithMessages();
        while (iter.hasNext()) {
            final String key = iter.next();
            componentMessageLists.put(key, facesContext.getMessageList(key));
            // Removing through the iterator keeps the same client ID from being copied into the
            // session again on the next phase.
            iter.remove();
        }

        if (componentMessageLists.size() == 0) {
            return 0;
        }

        Map<String, Object> sessionMap = facesContext.getExternalContext().getSessionMap();

        @SuppressWarnings("unchecked")
        Map<String, List<FacesMessage>> existingMessages = (Map<String, List<FacesMessage>>) sessionMap
                .get(sessionToken);

        if (existingMessages != null) {
            // putAll replaces any earlier list for the same client ID rather than appending to it.
            // Global messages use a null key, which HashMap accepts.
            existingMessages.putAll(componentMessageLists);
        } else {
            sessionMap.put(sessionToken, componentMessageLists);
        }

        // The count is of client IDs, not of individual messages.
        return componentMessageLists.size();
    }

    private int restoreMessages(final FacesContext facesContext) {
        Map<String, Object> sessionMap = facesContext.getExternalContext().getSessionMap();

        @SuppressWarnings("unchecked")
        Map<String, List<FacesMessage>> componentMessageLists = (Map<String, List<FacesMessage>>) sessionMap
                .remove(sessionToken);

        if (componentMessageLists == null) {
            return 0;
        }

        int restoredCount = componentMessageLists.size();

        for (Map.Entry<String, List<FacesMessage>> entry : componentMessageLists.entrySet()) {
            for (FacesMessage facesMessage : entry.getValue()) {
                facesContext.addMessage(entry.getKey(), facesMessage);
            }
        }

        return restoredCount;
    }
}
