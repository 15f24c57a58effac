/*
 * Turns a parsed DrawingML hyperlink into the show document's CTHyperlink and registers such links
 * with the document. convertHyperlink copies each attribute that is present. It resolves the
 * relationship id against the current part's relationships and attaches a target URI as the link's
 * custom object, then converts any attached sound. registerHyperlinkObject wraps the link in an
 * ExternalHyperlinkObject and asks the document for its object index. It also registers the sound
 * that convertHyperlink attached.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.external.ExternalHyperlinkObject;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The hyperlink converter.
 */
public final class HyperlinkConverter 
{
    /**
     * Returns the converted hyperlink by the specified hyperlink.
     * 
     * @param converter the pptx tag converter.
     * @param hyperlink the hyperlink. 
     * @param linkTagName the link tag.
     * @return the converted hyperlink.
     */
	public static CTHyperlink convertHyperlink(PptxSlideReader converter, DrawingMLCTHyperlink hyperlink, String linkTagName)	
	{
	    CTHyperlink link = new CTHyperlink(linkTagName);
	    
	    // Each attribute is copied only when non-null, so an absent attribute keeps whatever
	    // default CTHyperlink has.
	    String action = hyperlink.action;	    
	    if (action != null) {
            link.setAction(action);
	    }
	    
	    String tooltip = hyperlink.tooltip;	    
        if (tooltip != null) {
            link.setTooltip(tooltip);
        }
        
        String targetFrame = hyperlink.tgtFrame;
        if (targetFrame != null) {
            link.setTargetFrame(targetFrame);
        }
        
        String invalidURL = hyperlink.invalidUrl;
        if (invalidURL != null) {
            link.setInvalidURL(invalidURL);
        }
        
        Boolean addToHistory = (Boolean) hyperlink.history;
        if (addToHistory != null) {
            link.setAddToHistory(addToHistory);
        }
        
        Boolean highlightClick = (Boolean) hyperlink.highlightClick;
        if (highlightClick != null) {
            link.setHighlightClick(highlightClick);
        }

        Boolean endSounds = (Boolean) hyperlink.endSnd;
        if (endSounds != null) {
            link.setEndSounds(endSounds);
        }

        RelationshipIdRef targetRelationshipID = hyperlink.rid;
        if (targetRelationshipID != null) {
            // The raw id is wrapped in an STRelationshipId, and its value is then used as the key
            // for the relationship lookup.
            link.setTargetRelationshipID(new STRelationshipId(targetRelationshipID.id));
            
            STRelationshipId STRID = link.getTargetRelationshipID();
            if (STRID != null)
            {
                PptxHandler handler = converter.pptxHandler;
                Relationships relationships = handler.getCurrentRelationships();
                // The id is looked up in the relationships of the part currently being read. An id
                // with no relationship leaves the custom object unset.
                final Relationship rel = relationships.getRelationship(STRID.value);
                if (rel != null)
                {
                    URI uri = rel.typeUri;
                    URI uri2 = null;
                    // For a hyperlink relationship, the relationship's own target URI is used as
                    // is.
                    if (PackageConstants.hyperlinkRel.equals(uri))
                    {
                        uri2 = rel.targetUri;
                    }
                    else if (PackageConstants.slideRel.equals(uri))
                    {
                        try {
                            String slideId = converter.resolveRelId(STRID.value);
                            uri2 = new URI("presentation://slide?id=" + slideId);
                        } catch (URISyntaxException e) {
                            TFLog.debug(Category.SHOW, e.getMessage(), e);
                        }
                        
                    }
                    // Relationship types other than hyperlink and slide, and a failed slide URI,
                    // all store null as the custom object.
                    link.setCustomObject(uri2);
                }
            }
        }
        
        DrawingMLCTEmbeddedWAVAudioFile soundFile = hyperlink.snd;
        if (soundFile != null) {
            // Only the sound's tag, name, built-in flag and embedded relationship id are copied
            // here. Registering the audio is left to registerHyperlinkObject.
            CTEmbeddedWAVAudioFile sound = new CTEmbeddedWAVAudioFile("snd");
            sound.setSoundName(soundFile.name);
            sound.setRecognizedBuiltInSound(soundFile.builtIn);
            
            RelationshipIdRef targetAudioRelationshipID = soundFile.rembed;
            if (targetAudioRelationshipID != null) {
                sound.setTargetAudioRelationshipID(new STRelationshipId(targetAudioRelationshipID.id));
            }
            
            link.setHyperlinkSound(sound);
        }
                
		return link;
	}
	
	/**
	 * Store a hyperlink to document. 
	 * If the hyperlink indicates a sound, store the sound. 
	 * 
	 * @param converter the pptx tag converter.
	 * @param hyperlinkObject the hyperlink.
	 * @return the hyperlink object index of document.
	 */
	public static Integer registerHyperlinkObject(PptxSlideReader converter, CTHyperlink hyperlinkObject) {
	    Integer hyperlink;
	    
	    ExternalHyperlinkObject hyperlinkHandler = new ExternalHyperlinkObject(hyperlinkObject);
	    URI uri = hyperlinkHandler.getHyperlinkUri();
        // Both the scheme "ppaction" and the host "media" must match. Such links get the index -2,
        // and their sound is not registered.
        if (uri != null && "ppaction".equals(uri.getScheme()) && "media".equals(uri.getHost())) {
            // ppaction://media links are not stored as hyperlink objects.
            hyperlink = -2;
        } else {
            // The returned value is the index the document gives to this hyperlink object.
            hyperlink = converter.pptxHandler.document.getObjectId(hyperlinkHandler);
            
            CTEmbeddedWAVAudioFile hyperlinkSound = hyperlinkObject.getHyperlinkSound();
            if (hyperlinkSound != null) {
                // The result of SoundFileImporter.registerSound is kept on the sound as its custom
                // object.
                hyperlinkSound.setCustomObject(SoundFileImporter.registerSound(converter, hyperlinkSound));
            }
        }
        
        return hyperlink;
	}
}
