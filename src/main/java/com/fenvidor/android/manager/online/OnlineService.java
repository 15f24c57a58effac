package com.fenvidor.android.manager.online;

import android.content.Intent;

import java.util.ArrayList;

/**
 * The picker activity treats getServices as non-null and an empty list as nothing to show.
 */
public interface OnlineService {

    //리스트
    public ArrayList<OnlineAccount> getServices();

    //현재 온라인 서비스가 있는지 여부
    public boolean isAvailable();

    //서비스 계정 추가
    public Intent getAddAccountIntent();

    //계정 관리 intent
    public Intent getManageIntent();

    //현재 온라인 서비스
    public OnlineAccount getCurrentService();

    //서비스 타입
    public OnlineServiceFactory.ServiceType getServiceType();

}
