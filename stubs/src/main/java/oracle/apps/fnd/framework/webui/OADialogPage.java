/*
 * Stand-in for oracle.apps.fnd.framework.webui.OADialogPage: a page that shows one message with
 * OK (and No) buttons. A dialog of type 3 alone, as the callers use it, tells that the flow's
 * transaction has already ended (the user went back into it).
 */
package oracle.apps.fnd.framework.webui;

import java.util.Hashtable;

import oracle.apps.fnd.framework.OAException;

public class OADialogPage {
    private final byte type;
    private final OAException message;
    private final OAException description;
    private final String okUrl;
    private final String noUrl;
    private String okItemName;
    private boolean okToPost;
    private boolean postToCallingPage;
    private String okLabel;
    private String noLabel;
    private Hashtable formParameters;

    public OADialogPage(byte type) {
        this(type, null, null, null, null);
    }

    public OADialogPage(byte type, OAException message, OAException description, String okUrl, String noUrl) {
        this.type = type;
        this.message = message;
        this.description = description;
        this.okUrl = okUrl;
        this.noUrl = noUrl;
    }

    public byte getType() {
        return type;
    }

    public OAException getMessage() {
        return message;
    }

    public OAException getDescription() {
        return description;
    }

    public String getOkButtonUrl() {
        return okUrl;
    }

    public String getNoButtonUrl() {
        return noUrl;
    }

    public void setOkButtonItemName(String name) {
        okItemName = name;
    }

    public String getOkButtonItemName() {
        return okItemName;
    }

    public void setOkButtonToPost(boolean post) {
        okToPost = post;
    }

    public boolean isOkButtonToPost() {
        return okToPost;
    }

    public void setPostToCallingPage(boolean post) {
        postToCallingPage = post;
    }

    public boolean isPostToCallingPage() {
        return postToCallingPage;
    }

    public void setOkButtonLabel(String label) {
        okLabel = label;
    }

    public String getOkButtonLabel() {
        return okLabel;
    }

    public void setNoButtonLabel(String label) {
        noLabel = label;
    }

    public String getNoButtonLabel() {
        return noLabel;
    }

    public void setFormParameters(Hashtable params) {
        formParameters = params;
    }

    public Hashtable getFormParameters() {
        return formParameters;
    }
}
