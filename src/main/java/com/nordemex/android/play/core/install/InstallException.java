/*
 * A TaskException subtype whose only constructor is protected and passes a null message.
 */
package com.nordemex.android.play.core.install;

import com.nordemex.android.play.core.tasks.TaskException;

public class InstallException extends TaskException {

            protected InstallException() {
                super((String)null);
            }


}
