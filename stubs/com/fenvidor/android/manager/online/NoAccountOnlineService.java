// Stand-in for the file manager's cloud sign-in service (the LG cloud / Ono / Zimbra account managers behind
// OnlineService, outside services not in the first commit): it signs nobody in, so it lists no account, has no
// add-account or manage screen and no current account.
package com.fenvidor.android.manager.online;

import android.content.Intent;

import java.util.ArrayList;

public class NoAccountOnlineService extends OnlineServiceBase implements OnlineService {
    public ArrayList<OnlineAccount> getServices() {
        return new ArrayList<OnlineAccount>();
    }

    public boolean isAvailable() {
        return false;
    }

    public Intent getAddAccountIntent() {
        return null;
    }

    public Intent getManageIntent() {
        return null;
    }

    public OnlineAccount getCurrentService() {
        return null;
    }

    public OnlineServiceFactory.ServiceType getServiceType() {
        return OnlineServiceFactory.ServiceType.DEFAULT_SERVICE;
    }
}
