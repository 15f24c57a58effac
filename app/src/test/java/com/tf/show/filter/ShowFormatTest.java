package com.tf.show.filter;

import static org.junit.Assert.assertEquals;

import com.rensanor.io.DocumentSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The type code a deck opens with: the format from its content, the variant from its name. */
public class ShowFormatTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DocumentSession session;

    @After
    public void closeSession() {
        if (session != null) {
            session.close();
        }
    }

    private int typeCode(SlideShow<?, ?> deck, String name) throws Exception {
        File file = tmp.newFile(name);
        deck.createSlide();
        try (OutputStream out = new FileOutputStream(file)) {
            deck.write(out);
        }
        deck.close();
        session = DocumentSession.createSession(file.toURI().toString());
        return ShowFormat.getFileTypeCode(name, session, session.getBinary());
    }

    @Test
    public void pptxContentNamedAsShowIsASlideShowOfPptx() throws Exception {
        assertEquals(306, typeCode(new XMLSlideShow(), "deck.PPSX"));
    }

    @Test
    public void pptContentNamedPptxIsStillPpt() throws Exception {
        // The content decides the format; a name of the other format falls back to the plain code.
        assertEquals(301, typeCode(new HSLFSlideShow(), "deck.pptx"));
    }
}
