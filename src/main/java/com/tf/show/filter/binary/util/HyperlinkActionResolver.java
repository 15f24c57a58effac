/*
 * Rewrites the hyperlink object that a ShowDoc holds for an interactive info atom, so that its
 * action string and custom object describe a ppaction target, and reports which external object id
 * the atom maps to. resolveHyperlinkAction first handles the actions that need no object, then
 * finds the object by the atom's hyperlink id, or through doc.getObjectId when that id is 0, and
 * dispatches on the atom's action. Action 4 is handed to applyHyperlinkType, which dispatches on
 * the atom's hyperlink type instead. Both methods change the CTHyperlink in place: they read its
 * custom object as a String[] of parameters and then replace it with a URI or null. A
 * URISyntaxException from building any URI propagates to the caller.
 */
package com.tf.show.filter.binary.util;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Holds only static helpers and keeps no state of its own between calls.
 */
public final class HyperlinkActionResolver {
    /**
     * Converts the action of an interactive info atom into the action of its hyperlink object.
     * Returns null for actions 0 and 5, -2 for action 6 and the external object id otherwise.
     */
    public static Integer resolveHyperlinkAction(ShowDoc doc, InteractiveInfoAtom iiAtom) throws URISyntaxException {
        // Actions 0 and 5 return null before the document is consulted, so no hyperlink object is
        // looked up or changed.
        if (iiAtom._action == 0 || iiAtom._action == 5) {
            return null;
        }
        // Action 6 likewise returns the fixed value -2 without reading or changing anything in the
        // document.
        if (iiAtom._action == 6) {
            return -2;
        }
        int hyperlinkId = iiAtom._exHyperlinkID;
        Integer objId = hyperlinkId;
        // An id of 0 names no stored hyperlink, so the id comes from doc.getObjectId for a newly
        // built "hlinkClick" hyperlink object; what that lookup returns is decided by ShowDoc.
        if (hyperlinkId == 0) {
            ExternalHyperlinkObject hyperObject =
                    new ExternalHyperlinkObject(new CTHyperlink("hlinkClick"));
            objId = doc.getObjectId(hyperObject);
        }
        ExternalObject obj = doc.getExternalObject(objId);
        // When the id resolves to anything other than an ExternalHyperlinkObject, including null,
        // nothing is rewritten but objId is still returned.
        if (obj instanceof ExternalHyperlinkObject) {
			CTHyperlink hlink = ((ExternalHyperlinkObject) obj).hyperlink;
            // Action values other than 2, 3 and 4 leave the hyperlink exactly as it was.
            switch(iiAtom._action) {
                case 2:
                	// run program
                    hlink.setAction("ppaction://program");
                    hlink.setCustomObject(null);
                    break;
                case 3:
                	// jump
                    switch(iiAtom._jump) {
                        // Jump codes 1 to 6 each set a fixed show-jump action and drop the custom
                        // object; a code outside 1 to 7 leaves the hyperlink unchanged.
                        case 5: hlink.setAction("ppaction://hlinkshowjump?jump=lastslideviewed"); hlink.setCustomObject(null); break;
                        case 6: hlink.setAction("ppaction://hlinkshowjump?jump=endshow"); hlink.setCustomObject(null); break;
                        case 3: hlink.setAction("ppaction://hlinkshowjump?jump=firstslide");  hlink.setCustomObject(null); break;
                        case 2: hlink.setAction("ppaction://hlinkshowjump?jump=previousslide"); hlink.setCustomObject(null); break;
                        case 4: hlink.setAction("ppaction://hlinkshowjump?jump=lastslide"); hlink.setCustomObject(null);  break;
                        case 1: hlink.setAction("ppaction://hlinkshowjump?jump=nextslide");  hlink.setCustomObject(null);  break;
                        case 7: {
							// Runs only when the custom object is a String[] with at least four
							// entries; otherwise neither the action nor the custom object changes.
							Object obj2 = hlink.getCustomObject();
							if (obj2 instanceof String[]) {
								String[] param = (String[]) obj2;
								String typeCode = param[3];
								String cidStr = "0";
								if ((typeCode != null) && typeCode.indexOf(',') >= 0) {
									String id = typeCode.substring(0, typeCode.indexOf(','));
									cidStr = id;
								}
								hlink.setAction("ppaction://hlinksldjump");
								hlink.setCustomObject(new URI("presentation://slide?id=" + cidStr));
							}
						}
                    }
                    break;
                case 4: {
                    applyHyperlinkType(doc, iiAtom, hlink);
                    break;
                }
            }
        }
        // For a nonzero hyperlink id this is that id unchanged; for 0 it is whatever
        // doc.getObjectId produced, whether or not a rewrite happened.
        return objId;
    }

	/**
	 * Handles hyperlink types 6 to 10 and leaves the hyperlink untouched for any other type; each
	 * case reads the custom object only when it is a String[].
	 */
	private static void applyHyperlinkType(ShowDoc doc, InteractiveInfoAtom iiAtom, CTHyperlink hlink) throws URISyntaxException {
        switch(iiAtom._hyperlinkType) {
            case 6: {
                // custom show
				int objectID = 0;
                // Searches doc.shapeMap for the first key whose object's name starts with
                // param[0]; the match found depends on the map's iteration order, and no match
                // leaves the id at 0.
                if(hlink.getCustomObject() instanceof String[]) {
					String imageRid;
                    String[] param = (String[]) hlink.getCustomObject();
                    imageRid = param[0];
                    if (imageRid != null) {
                        for(Integer objID : (java.util.Set<Integer>) doc.shapeMap.keySet()) {
                            if(doc.getObject(objID).name.startsWith(imageRid)) {
                                objectID = objID;
                                break;
                            }
                        }
                    }
                }
                // Set even when the custom object is not a String[], in which case the action
                // carries id 0.
                hlink.setAction("ppaction://customshow?id=" + objectID);
                hlink.setCustomObject(null);
                break;
            }
            case 7: {
                // slide number
                if (hlink.getCustomObject() instanceof String[]) {
                    String[] param = (String[]) hlink.getCustomObject();
                    // param[3] is checked first: "12,3,Title" gives slide id 12, "abc,3" keeps 0
                    // through the caught exception, and a value without a comma also gives 0.
                    String typeCode = param[3];
					if (typeCode != null) {
						Integer slideId = 0;
						if (typeCode.indexOf(',') >= 0) {
							String id = typeCode.substring(0, typeCode.indexOf(','));
							try {
								slideId = Integer.valueOf(id);
							} catch (NumberFormatException e) {
								// a non-numeric id keeps slide 0
							}
						}
						hlink.setCustomObject(new URI("presentation://slide?id=" + slideId));
					} else {
						String idString = param[0];
						// With both param[3] and param[0] null the case ends early, leaving both
						// the action and the String[] custom object unchanged.
						if (idString == null) {
							break;
						}
						String[] idArray = idString.split(",");
						// Only three comma-separated parts with a numeric first part give a plain
						// id; otherwise the whole string is kept behind "*". For example "5,,",
						// after split drops its trailing empty strings, has one part and becomes
						// "id=*5,,".
						if (idArray.length == 3) {
							try {
								Integer idInteger = Integer.valueOf(idArray[0]);
								hlink.setCustomObject(new URI("presentation://slide?id=" + idInteger));
							} catch (NumberFormatException e) {
								e.printStackTrace();
								hlink.setCustomObject(new URI("presentation://slide?id=*" + idString));
							}
						} else {
							hlink.setCustomObject(new URI("presentation://slide?id=*" + idString));
						}
					}
					// Reached on every String[] path except the early break above, so the action
					// changes only when a target URI was set.
					hlink.setAction("ppaction://hlinksldjump");
                }
                break;
            }
            case 8: {
                // URL
                if(hlink.getCustomObject() instanceof String[]) {
                    // a link without a known protocol is treated as http
                    String[] param = (String[]) hlink.getCustomObject();
                    String www = null;
                    for(String str : param) {
                        if(str != null) {
                            String trimmed = str.trim();
                            if(trimmed.startsWith("mailto:") || trimmed.startsWith("http://")
                                    || trimmed.startsWith("https://")) {
                                www = trimmed;
                                break;
                            } else if(trimmed.startsWith("www.")) {
                                www = "http://" + trimmed;
                                break;
                            }
                        }
                    }
                    if(www == null) {
                        for(String str : param) {
                            if(str != null) {
                                www = str;
                                break;
                            }
                        }
                        if(www != null) {
                            www = "http://" + www.trim();
                        }
                    }
                    // If every entry is null, the String[] stays as the custom object.
                    if(www != null) {
                        hlink.setCustomObject(new URI(www));
                    }
                }
                break;
            }
            case 9:
            case 10: {
                // other presentation or file
                if(hlink.getCustomObject() instanceof String[]) {
                    String[] param = (String[]) hlink.getCustomObject();
                    // param[1] is preferred and param[0] is the fallback; both get the same
                    // encoding, e.g. "C:\My Docs\a[1].ppt" becomes "C:/My%20Docs/a%5b1%5d.ppt".
                    String filePath = param[1];
                    if(filePath != null) {
                        filePath = filePath.toString().replaceAll(" ", "%20")
                                .trim().replace("[", "%5b").replace("]", "%5d").replaceAll("\\\\", "/");
                    }
                    if(filePath == null) {
                        filePath = param[0];
                        if(filePath != null) {
                            filePath = filePath.toString().replaceAll(" ", "%20")
                                    .trim().replace("[", "%5b").replace("]", "%5d").replaceAll("\\\\", "/");
                        }
                    }
                    if(filePath == null) {
                        // An empty path ends up as an hlinkfile action with an empty URI.
                        filePath = "";
                    }
                    // The extension test is case-sensitive, so "deck.PPT" is treated as a plain
                    // file and gets hlinkfile.
                    if(filePath.endsWith(".ppt") || filePath.endsWith(".pptx") || filePath.endsWith(".pptm")
                            || filePath.endsWith(".pps") || filePath.endsWith(".ppsx") || filePath.endsWith(".ppsm")
                            || filePath.endsWith(".pot") || filePath.endsWith(".potx") || filePath.endsWith(".potm")
                            || filePath.endsWith(".xml")) {
                        hlink.setAction("ppaction://hlinkpres?slideindex=1&slidetitle=");
                    } else {
                        hlink.setAction("ppaction://hlinkfile");
                    }
                    hlink.setCustomObject(new URI(filePath));
                }
                break;
            }
            default:
                break;
        }
    }
}
