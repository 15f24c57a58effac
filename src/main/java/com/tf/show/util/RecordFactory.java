/*
 * Builds empty binary records for a numeric record type. createHeader makes an MHeader for the
 * type and sets its version/instance value to 15 for the types listed as containers or to 0 for
 * those listed as atoms; it leaves every other type as constructed. createRecord calls
 * createHeader first, then picks a concrete record class for known types and presets a fixed
 * record length for some of them. For any other type it lets the header's isContainer() choose
 * between MContainer and MAtom.
 */
package com.tf.show.util;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;

public final class RecordFactory {
    
    /**
     * MRecord의 인스턴스를 생성하여 반환한다. 알려지지 않은 타입은 header가 container이면 MContainer, 아니면 MAtom이다.
     * @param recType MRecord의 타입
     * @return recType에 알맞은 record의 instance
     */
    public static final MRecord createRecord(int recType) {
        // The header must be built before the switch because the default branch reads it; 4055
        // gets 15 from createHeader and MContainer here, while a type in neither createHeader list
        // keeps the constructed header and its isContainer() decides.
        MHeader header = createHeader(recType);
        MRecord ret;
        switch (recType) {
            // Types 1002, 4003 and 4013 always become a plain MAtom regardless of what
            // isContainer() would report, and their headers are left as constructed.
            case 1002:
                ret = new MAtom(header);
                break;
            case 1017:
                ret = new SSlideInfoAtom(header);
                break;
            case 1025:
                ret = new SSDocInfoAtom(header);
                // Fixed lengths like this 80 are preset only in the cases that call setRecLen;
                // every other case keeps the zero length given by createHeader.
                ret.setRecLen(80L);
                break;
            case 2005:
                ret = new FontCollection(header);
                break;
            // Both types are also in createHeader's container list, so the header and the
            // MContainer class agree; the same holds for 4055, 4057, 4101, 4103, 4109 and 5000.
            case 2020:
            case 2022:
                ret = new MContainer(header);
                break;
            case 3009:
                ret = new ExObjRefAtom(header);
                ret.setRecLen(4L);
                break;
            case 4003:
                ret = new MAtom(header);
                break;
            case 4012:
                ret = new ExBulletInfoAtom(header);
                break;
            case 4013:
                ret = new MAtom(header);
                break;
            case 4015:
                ret = new OEExInfoAtom(header);
                break;
            case 4023:
                ret = new FontEntityAtom(header);
                ret.setRecLen(68L);
                break;
            case 4026:
                ret = new CString(header);
                break;
            case 4055:
            case 4057:
                ret = new MContainer(header);
                break;
            case 4058:
                ret = new HeadersFootersAtom(header);
                ret.setRecLen(4L);
                break;
            case 4081:
                ret = new AnimationInfoAtom(header);
                ret.setRecLen(28L);
                break;
            case 4083:
                ret = new InteractiveInfoAtom(header);
                ret.setRecLen(16L);
                break;
            case 4087:
                ret = new DateTimeMCAtom(header);
                ret.setRecLen(8L);
                break;
            case 4101:
            case 4103:
            case 4109:
            case 5000:
                ret = new MContainer(header);
                break;
            // Type 5002 receives a container header from createHeader but becomes a ProgBinaryTag
            // here, while 5003 receives an atom header and becomes BinaryTagData.
            case 5002:
                ret = new ProgBinaryTag(header);
                break;
            case 5003:
                ret = new BinaryTagData(header);
                break;
            case 61446:
                ret = new MsofbtDgg(header);
                break;
            // This is the only case that changes the version/instance value after construction,
            // setting it to 2 through getHeader(); 61447 is in neither createHeader list.
            case 61447:
                ret = new MsofbtBSE(header);
                ret.getHeader().setRecVerAndInstance(2);
                break;
            case 61448:
                ret = new MsofbtDg(header);
                ret.setRecLen(8L);
                break;
            case 61449:
                ret = new MsofbtSpgr(header);
                ret.setRecLen(16L);
                break;
            case 61450:
                ret = new MsofbtSp(header);
                ret.setRecLen(8L);
                break;
            case 61455:
                ret = new MsofbtChildAnchor(header);
                ret.setRecLen(16L);
                break;
            case 61456:
                ret = new MsofbtClientAnchor(header);
                ret.setRecLen(8L);
                break;
            case 61458:
                ret = new MsofbtConnectorRule(header);
                ret.setRecLen(24L);
                break;
            case 61460:
                ret = new MsofbtArcRule(header);
                ret.setRecLen(8L);
                break;
            // Any type without a case ends up here, including container-listed types such as 1000
            // and atom-listed types such as 1034; their createHeader values then decide the class
            // through isContainer().
            default :
                if (header.isContainer()) {
                    ret = new MContainer(header);
                } else {
                    ret = new MAtom(header);
                }
        }
        return ret;
    }
    
    /**
     * MRecord의 Header를 만들어 반환한다. 
     * @param recType 만들고자 하는 MRecord의 타입
     * @return recType에 해당하는 MHeader
     */
    public static final MHeader createHeader(int recType) {
        // The switch below changes only the version/instance value; every other header field keeps
        // what this constructor gives, including the length argument of 0L.
        MHeader header = new MHeader(0, recType, 0L);
        switch (recType) {
            // container records
            case 1000:
            case 1004:
            case 1006:
            case 1008:
            case 1010:
            case 1014:
            case 1016:
            case 1018:
            case 1020:
            case 1023:
            case 1028:
            case 1031:
            case 1032:
            case 1033:
            case 1035:
            case 1036:
            case 1040:
            case 1041:
            case 1043:
            case 1044:
            case 2000:
            case 2005:
            case 2020:
            case 2022:
            case 2026:
            case 2028:
            case 2040:
            case 4014:
            case 4040:
            case 4041:
            case 4044:
            case 4046:
            case 4055:
            case 4057:
            case 4068:
            case 4080:
            case 4082:
            case 4084:
            case 4101:
            case 4103:
            case 4109:
            case 4111:
            case 4116:
            case 5000:
            case 5002:
            case 6000:
            case 12000:
            case 12004:
            case 61440:
            case 61441:
            case 61442:
            case 61443:
            case 61444:
            case 61445:
            case 61452:
            case 61453:
            case 61457:
                // Every type in this group gets version/instance 15, which createRecord's default
                // branch reads through isContainer() when the type has no explicit case.
                header.setRecVerAndInstance(15);
                break;
            // atom records
            case 1034:
            case 1042:
            case 2021:
            case 2023:
            case 3009:
            case 4051:
            case 4056:
            case 4058:
            case 4063:
            case 4083:
            case 4088:
            case 4089:
            case 4090:
            case 4100:
            case 4115:
            case 4120:
            case 5003:
            case 12001:
            case 12005:
                // Types in this group get 0; createRecord gives some of them, such as 3009 and
                // 4058, a specific atom class, and the rest fall to its default branch.
                header.setRecVerAndInstance(0);
                break;
            // Every other type keeps the header exactly as the constructor built it.
            default:
        }
        return header;
    }
}
