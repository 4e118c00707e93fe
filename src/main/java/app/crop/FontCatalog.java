/*
 * Holds one shared, ordered list of font file paths under a common fonts folder; interface fields
 * are implicitly public, static and final, so the list is built once when the interface
 * initializes and every reader sees the same list.
 */
package app.crop;

import java.util.ArrayList;

public interface FontCatalog {
    ArrayList<String> fontPaths = new ArrayList<String>() {{
        add("fonts/HelveticaNeueLTStd-Lt.otf");
        add("fonts/Abel-Regular.ttf");
        add("fonts/ComicSansMS3.ttf");
        add("fonts/Constantia Bold Italic.ttf");
        add("fonts/CooperHewitt-Book.otf");
        add("fonts/DancingScript-Regular.ttf");
        add("fonts/Monotype Corsiva.ttf");
        add("fonts/GreatVibes-Regular.ttf");
        add("fonts/BebasNeue Regular.otf");
        add("fonts/Lobster_1.3.otf");
        add("fonts/Lucian Schoenschrift CAT.ttf");
        add("fonts/PoetsenOne-Regular.otf");
        add("fonts/Courgette-Regular.ttf");
    }};
}
