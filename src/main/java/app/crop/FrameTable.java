/*
 * Collects fixed lookup tables of Android drawable resource ids for picture decoration: a frame
 * array, an array of paired texture drawables and a set of named themes. As interface fields they
 * are implicitly public, static and final, built once when the interface initializes and shared by
 * every reader. Readers choose entries by array position, so the order of each table matters as
 * much as its contents.
 */
package app.crop;

import arrow.cutpaste.photos.R;
import selfie.editor.model.ColorTable;
import selfie.editor.model.Size;

public interface FrameTable {
    /**
     * Slot 0 holds 0, which Android never assigns as a resource id, so it is not one of the
     * frames; with this layout index n from 1 to 10 matches verframe n and the array length is 11.
     */
    int[] overlayFrames =
            {0, R.drawable.verframe1, R.drawable.verframe2, R.drawable.verframe3, R.drawable.verframe4
                    , R.drawable.verframe5, R.drawable.verframe6, R.drawable.verframe7, R.drawable.verframe8
                    , R.drawable.verframe9, R.drawable.verframe10};

    /**
     * Seven pairs, each built from a pre_texture drawable and the texture drawable with the same
     * number. The numbers run 1, 2, 4, 7, 8, 9 and 11, so a position in this array is not the
     * texture number: for example, index 3 holds texture 7 and index 6 holds texture 11.
     */
    Size[] textures = {new Size(R.drawable.pre_texture1, R.drawable.texture1),
            new Size(R.drawable.pre_texture2, R.drawable.texture2),
            new Size(R.drawable.pre_texture4, R.drawable.texture4),
            new Size(R.drawable.pre_texture7, R.drawable.texture7),
            new Size(R.drawable.pre_texture8, R.drawable.texture8),
            new Size(R.drawable.pre_texture9, R.drawable.texture9),
            new Size(R.drawable.pre_texture11, R.drawable.texture11)};



    /**
     * Thirteen themes, each made of a display label, a cover drawable and ten drawables numbered 1
     * to 10; in every entry the cover is the same id as the first of the ten. Labels do not always
     * match the drawable names, as the Animal entry uses the chick drawables, so a label cannot be
     * turned into a resource name by pattern.
     */
    ColorTable[] themes = {
            new ColorTable("Birthday", R.drawable.birthday1, new int[]{R.drawable.birthday1, R.drawable.birthday2, R.drawable.birthday3
                    , R.drawable.birthday4, R.drawable.birthday5, R.drawable.birthday6, R.drawable.birthday7
                    , R.drawable.birthday8, R.drawable.birthday9, R.drawable.birthday10}),
            new ColorTable("Bunny", R.drawable.bunny1, new int[]{R.drawable.bunny1, R.drawable.bunny2, R.drawable.bunny3
                    , R.drawable.bunny4, R.drawable.bunny5, R.drawable.bunny6, R.drawable.bunny7
                    , R.drawable.bunny8, R.drawable.bunny9, R.drawable.bunny10}),
            new ColorTable("Candy", R.drawable.candy1, new int[]{R.drawable.candy1, R.drawable.candy2, R.drawable.candy3
                    , R.drawable.candy4, R.drawable.candy5, R.drawable.candy6, R.drawable.candy7
                    , R.drawable.candy8, R.drawable.candy9, R.drawable.candy10}),
            new ColorTable("Carnival", R.drawable.carnival1, new int[]{R.drawable.carnival1, R.drawable.carnival2, R.drawable.carnival3
                    , R.drawable.carnival4, R.drawable.carnival5, R.drawable.carnival6, R.drawable.carnival7
                    , R.drawable.carnival8, R.drawable.carnival9, R.drawable.carnival10}),
            new ColorTable("Cupcake", R.drawable.cupcake1, new int[]{R.drawable.cupcake1, R.drawable.cupcake2, R.drawable.cupcake3
                    , R.drawable.cupcake4, R.drawable.cupcake5, R.drawable.cupcake6, R.drawable.cupcake7
                    , R.drawable.cupcake8, R.drawable.cupcake9, R.drawable.cupcake10}),
            new ColorTable("Animal", R.drawable.chick1, new int[]{R.drawable.chick1, R.drawable.chick2, R.drawable.chick3
                    , R.drawable.chick4, R.drawable.chick5, R.drawable.chick6, R.drawable.chick7
                    , R.drawable.chick8, R.drawable.chick9, R.drawable.chick10}),
            new ColorTable("Decorate", R.drawable.decorate1, new int[]{R.drawable.decorate1, R.drawable.decorate2, R.drawable.decorate3
                    , R.drawable.decorate4, R.drawable.decorate5, R.drawable.decorate6, R.drawable.decorate7
                    , R.drawable.decorate8, R.drawable.decorate9, R.drawable.decorate10}),
            new ColorTable("Emoji", R.drawable.emoji1, new int[]{R.drawable.emoji1, R.drawable.emoji2, R.drawable.emoji3
                    , R.drawable.emoji4, R.drawable.emoji5, R.drawable.emoji6, R.drawable.emoji7
                    , R.drawable.emoji8, R.drawable.emoji9, R.drawable.emoji10}),
            new ColorTable("Fun", R.drawable.fun1, new int[]{R.drawable.fun1, R.drawable.fun2, R.drawable.fun3
                    , R.drawable.fun4, R.drawable.fun5, R.drawable.fun6, R.drawable.fun7
                    , R.drawable.fun8, R.drawable.fun9, R.drawable.fun10}),
            new ColorTable("Halloween", R.drawable.halloween1, new int[]{R.drawable.halloween1, R.drawable.halloween2, R.drawable.halloween3
                    , R.drawable.halloween4, R.drawable.halloween5, R.drawable.halloween6, R.drawable.halloween7
                    , R.drawable.halloween8, R.drawable.halloween9, R.drawable.halloween10}),
            new ColorTable("Hipster", R.drawable.hipster1, new int[]{R.drawable.hipster1, R.drawable.hipster2, R.drawable.hipster3
                    , R.drawable.hipster4, R.drawable.hipster5, R.drawable.hipster6, R.drawable.hipster7
                    , R.drawable.hipster8, R.drawable.hipster9, R.drawable.hipster10}),
            new ColorTable("Snowman", R.drawable.snowman1, new int[]{R.drawable.snowman1, R.drawable.snowman2, R.drawable.snowman3
                    , R.drawable.snowman4, R.drawable.snowman5, R.drawable.snowman6, R.drawable.snowman7
                    , R.drawable.snowman8, R.drawable.snowman9, R.drawable.snowman10}),
            new ColorTable("Unicorn", R.drawable.unicorn1, new int[]{R.drawable.unicorn1, R.drawable.unicorn2, R.drawable.unicorn3
                    , R.drawable.unicorn4, R.drawable.unicorn5, R.drawable.unicorn6, R.drawable.unicorn7
                    , R.drawable.unicorn8, R.drawable.unicorn9, R.drawable.unicorn10})};


}
