/*
 * Turns one line of a text drawing description into a Path object. parseDrawCommand reads the
 * leading keyword and hands the whole line to the matching create method. That method tokenizes
 * the line again on commas and spaces, skips the keyword and reads its fields in a fixed order.
 * The helpers parseColor, parseFill and parseLinePattern consume tokens from the caller's
 * tokenizer, so the order of calls fixes the field layout. The dash pattern must come last because
 * parseLinePattern takes every remaining token. An unknown keyword or too few tokens gives null,
 * while a field that is not a number throws NumberFormatException unless the caller catches it.
 */
package option.io.pdfcommon.command;

import java.awt.Color;
import java.util.StringTokenizer;

import option.io.pdfcommon.PdfDataConst;
import option.io.pdfcommon.path.DashPattern;
import option.io.pdfcommon.path.LineStyle;
import option.io.pdfcommon.path.Path;
import option.io.pdfcommon.path.PathArc;
import option.io.pdfcommon.path.PathImage;
import option.io.pdfcommon.path.PathLine;
import option.io.pdfcommon.path.PathLink;
import option.io.pdfcommon.path.PathMulti;
import option.io.pdfcommon.path.PathMultiElementBezier;
import option.io.pdfcommon.path.PathMultiElementClose;
import option.io.pdfcommon.path.PathMultiElementLine;
import option.io.pdfcommon.path.PathMultiElementMove;
import option.io.pdfcommon.path.PathPolygon;
import option.io.pdfcommon.path.PathPolyline;
import option.io.pdfcommon.path.PathRectangle;
import option.io.pdfcommon.path.PathText;

/**
 * Subclasses add keywords by overriding parseDrawCommand or the create methods; here image, jpeg
 * and 3d lines give null.
 */
public class PdfDrawCommandParser implements PdfDataConst
{
        /**
         * Base directory handed in by the creator; the subclass in this package joins it with
         * image file names.
         */
        protected String mBase;

        public PdfDrawCommandParser(String base)
        {
                mBase = base;
        }

        public Path parseDrawCommand(String data)
        {
                Path p = null;
                StringTokenizer tk = new StringTokenizer(data, ", ");
                String cmd;
                // An empty line, or one made only of delimiters, has no keyword and returns null.
                if(tk.hasMoreTokens() == false) return p;
                cmd = tk.nextToken().trim();
                // Each create method gets the untouched line rather than this tokenizer and starts
                // its own. Keywords are case-sensitive, and an unmatched one leaves p null.
                if(cmd.equals("line")) p = createLine(data);
                else if(cmd.equals("text")) p = createText(data);
                else if(cmd.equals("rect")) p = createRect(data);
                else if(cmd.equals("arc")) p = createArc(data);
                else if(cmd.equals("polygon")) p = createPolygon(data);
                else if(cmd.equals("polyline")) p = createPolyline(data);
                else if(cmd.equals("image")) p = createImage(data);
                else if(cmd.equals("jpeg")) p = createJpegImage(data);
                else if(cmd.equals("link")) p = createLink(data);
                else if(cmd.equals("3d")) p = create3D(data);
                return p;
        }
        
        protected Path createArc(String data)
        {
                StringTokenizer tk = new StringTokenizer(data, ", ");
                // Needs 14 tokens: the keyword, two corners, a start and an end angle, three color
                // values, fill, width and at least two dash values. Fewer tokens return null.
                if(tk.countTokens() >= 14) {
                        tk.nextToken();
                        float x1 =             Float.parseFloat(tk.nextToken());
                        float y1 =             Float.parseFloat(tk.nextToken());
                        float x2 =             Float.parseFloat(tk.nextToken());
                        float y2 =             Float.parseFloat(tk.nextToken());
                        float startAngle = Float.parseFloat(tk.nextToken());
                        // The sixth field is an end angle and the extent is end minus start, so 30
                        // and 120 give an arc of 90.
                        float arcAngle = Float.parseFloat(tk.nextToken()) - startAngle;
                        
                        Color c = parseColor(tk);
                        boolean fill =parseFill(tk);
                        float width = Float.parseFloat(tk.nextToken());
                        // Every token left becomes a dash value, so anything placed after the
                        // pattern would be read as part of it.
                        float[] pattern = parseLinePattern(tk);
                        return new PathArc(x1, y1, x2, y2, startAngle, arcAngle
                                        , new LineStyle(width, new DashPattern(pattern)), c, fill);
                }
                return null;
        }

        protected PathImage createImage(String arg)
        {
                return null;
        }

        protected Path createJpegImage(String arg)
        {
                return null;
        }

        protected Path createLine(String arg)
        {
                StringTokenizer tk = new StringTokenizer(arg, ", ");
                // Eleven tokens means the keyword, four coordinates, three color values, width and
                // at least two dash values.
                if(tk.countTokens() >= 11) {
                        Color c = null;
                        float x1, y1, x2, y2, width;
                        float[] pattern;
                        tk.nextToken();
                        // x1, y1, x2, y2
                        x1 =                            Float.parseFloat(tk.nextToken());
                        y1 =                            Float.parseFloat(tk.nextToken());
                        x2 =                            Float.parseFloat(tk.nextToken());
                        y2 =                            Float.parseFloat(tk.nextToken());
                        c =                                     parseColor(tk);
                        width =                         Float.parseFloat(tk.nextToken());
                        // Only the dash parsing and the construction are guarded. A failure there
                        // prints the trace and falls through to return null, while bad
                        // coordinates, color or width above throw to the caller.
                        try {
                                pattern = parseLinePattern(tk);
                                return new PathLine(x1, y1, x2, y2
                                                , new LineStyle(width, new DashPattern(pattern)), c);
                        }catch(Exception e) {
                                e.printStackTrace();
                        }
                }
                return null;
        }

        protected Path createLink(String arg)
        {
                StringTokenizer tk = new StringTokenizer(arg, ", ");
                // Exactly seven tokens: the keyword, the target, two corners and width. Because
                // commas and spaces split fields, the target text cannot contain either.
                if(tk.countTokens() != 7) return null;
                tk.nextToken();
                String url = tk.nextToken();
                float x1 = Float.parseFloat(tk.nextToken());
                float y1 = Float.parseFloat(tk.nextToken());
                float x2 = Float.parseFloat(tk.nextToken());
                float y2 = Float.parseFloat(tk.nextToken());
                float width = Float.parseFloat(tk.nextToken());
                return new PathLink(url, x1, y1, x2, y2, width);
        }

        /**
         * Builds one composite path from several lines, each holding one sub-command. moveto,
         * lineto, bezier1 and close add elements in order, while fill, stroke and shadestroke set
         * how the whole path is painted. Names are matched ignoring case, and unknown ones are
         * skipped.
         */
        protected Path createMultiPath(String arg)
        {
                PathMulti pm = new PathMulti();
                // Splits on CR and LF, so each line is parsed on its own and blank lines are
                // skipped by the tokenizer.
                StringTokenizer en = new StringTokenizer(arg, "\r\n");
                while(en.hasMoreElements() == true) {
                        String data = en.nextToken();
                        StringTokenizer tk = new StringTokenizer(data, ", ");
                        // A line made only of commas or spaces has no token, and nextToken throws
                        // NoSuchElementException.
                        String cmd = tk.nextToken();
                        if(cmd == null) break;
                        if(cmd.equalsIgnoreCase("moveto") == true) {
                                float x = Float.parseFloat(tk.nextToken());
                                float y = Float.parseFloat(tk.nextToken());
                                pm.addPath(new PathMultiElementMove(x, y));
                        }else if(cmd.equalsIgnoreCase("lineto") == true) {
                                float x = Float.parseFloat(tk.nextToken());
                                float y = Float.parseFloat(tk.nextToken());
                                pm.addPath(new PathMultiElementLine(x, y));
                        }else if(cmd.equalsIgnoreCase("bezier1") == true) {
                                // bezier1 takes three points, six numbers in all, read in the
                                // order they appear.
                                float x0 = Float.parseFloat(tk.nextToken());
                                float y0 = Float.parseFloat(tk.nextToken());
                                float x1 = Float.parseFloat(tk.nextToken());
                                float y1 = Float.parseFloat(tk.nextToken());
                                float x2 = Float.parseFloat(tk.nextToken());
                                float y2 = Float.parseFloat(tk.nextToken());
                                pm.addPath(new PathMultiElementBezier(x0, y0, x1, y1, x2, y2));
                        }else if(cmd.equalsIgnoreCase("close") == true) {
                                pm.addPath(new PathMultiElementClose());
                        }else if(cmd.equalsIgnoreCase("fill") == true) {
                                // The fill, stroke and shadestroke flags are 2, 1 and 4, distinct
                                // bits, so one path can carry more than one. For fill, the winding
                                // rule comes before the color.
                                pm.addDrawFlag(2);
                                int rule = Integer.parseInt(tk.nextToken());
                                Color c = parseColor(tk);
                                pm.setWindingRule(rule);
                                pm.setFillColor(c);
                        }else if(cmd.equalsIgnoreCase("stroke") == true) {
                                pm.addDrawFlag(1);
                                Color c = parseColor(tk);
                                float width = Float.parseFloat(tk.nextToken());
                                // The dash pattern takes the rest of this line only, because tk
                                // covers a single line.
                                float[] pattern = parseLinePattern(tk);
                                LineStyle style = new LineStyle(width, new DashPattern(pattern));
                                pm.setStrokeColor(c);
                                pm.setLineStyle(style);
                        }else if(cmd.equalsIgnoreCase("shadestroke") == true) {
                                pm.addDrawFlag(4);
                                // The shading is kept as the raw token text.
                                String shade = tk.nextToken();
                                float width = Float.parseFloat(tk.nextToken());
                                float[] pattern = parseLinePattern(tk);
                                pm.setLineStyle(new LineStyle(width, new DashPattern(pattern)));
                                pm.setShading(shade);
                        }
                }
                return pm;
        }

        protected Path createPolygon(String arg)
        {
                StringTokenizer tk = new StringTokenizer(arg, ", ");
                // The check asks for ten tokens, but the real length is 7 plus twice num (keyword,
                // color, fill, count, points, width), then the dashes. If num promises more points
                // than the line holds, nextToken throws NoSuchElementException.
                if(tk.countTokens() < 10) return null;
                tk.nextToken();
                Color c = parseColor(tk);
                boolean fill = parseFill(tk);
                int num = Integer.parseInt(tk.nextToken());
                // Coordinates are stored interleaved: point i uses slots 2i and 2i+1, so num 3
                // fills six slots as x0 y0 x1 y1 x2 y2. A negative num throws
                // NegativeArraySizeException.
                float[] pol = new float[num << 1];
                int i;
                for(i = 0; i < num; ++i) {
                        pol[i << 1] =         Float.parseFloat(tk.nextToken());
                        pol[(i << 1) + 1] = Float.parseFloat(tk.nextToken());
                }
                float width = Float.parseFloat(tk.nextToken());
                float[] pattern = parseLinePattern(tk);
                return new PathPolygon(pol, new LineStyle(width, new DashPattern(pattern)), c, fill);
        }
        
        protected Path createPolyline(String arg)
        {
                StringTokenizer tk = new StringTokenizer(arg, ", ");
                // Same layout as polygon without the fill flag: keyword, color, count, 2*num
                // coordinates and width, which is 6 plus 2*num tokens before the dash values.
                if(tk.countTokens() < 9) return null;
                tk.nextToken();
                Color c = parseColor(tk);
                int num = Integer.parseInt(tk.nextToken());
                float[] pol = new float[num << 1];
                int i;
                for(i = 0; i < num; ++i) {
                        pol[i << 1] = Float.parseFloat(tk.nextToken());
                        pol[(i << 1) + 1] = Float.parseFloat(tk.nextToken());
                }
                float width = Float.parseFloat(tk.nextToken());
                float[] pattern = parseLinePattern(tk);
                return new PathPolyline(pol, new LineStyle(width, new DashPattern(pattern)), c);
        }
        
        protected Path createRect(String data)
        {
                StringTokenizer tk = new StringTokenizer(data, ", ");
                // Twelve tokens: the keyword, two corners, color, fill, width and at least two
                // dash values.
                if(tk.countTokens() >= 12) {
                        float x1, x2, y1, y2;
                        float width;
                        LineStyle style;
                        Color c;
                        float[] pattern;
                        boolean fill;
                        
                        tk.nextToken();
                        x1 =             Float.parseFloat(tk.nextToken());
                        y1 =             Float.parseFloat(tk.nextToken());
                        x2 =             Float.parseFloat(tk.nextToken());
                        y2 =             Float.parseFloat(tk.nextToken());
                        c =     parseColor(tk);
                        fill =  parseFill(tk);
                        width = Float.parseFloat(tk.nextToken());
                        pattern = parseLinePattern(tk);
                        style = new LineStyle(width, new DashPattern(pattern));
                        // Corners may come in either order. The smaller x and y become the origin
                        // and the size is the absolute difference, so x1 50 and x2 10 give x 10
                        // and width 40.
                        return new PathRectangle((x1 < x2 ? x1: x2), (y1 < y2 ? y1 : y2)
                                                                ,Math.abs(x2 - x1), Math.abs(y2 - y1),
                                                                 style, c, fill);
                }
                return null;
        }
        
        /**
         * Reads lines shaped like keyword#text#args. The text is everything between the first and
         * the last '#', so it may itself contain '#', and the keyword is never checked. Args are
         * split on '*' only, so the text and the font name may hold commas and spaces.
         */
        protected PathText createText(String data)
        {
                int fpos = data.indexOf("#");
                int spos = data.lastIndexOf("#");
                // Needs two distinct '#' marks; with one or none there is no text and null is
                // returned.
                if(fpos < 0 || spos < 0 || fpos == spos) return null;
                String textdata = data.substring(fpos + 1, spos);
                String arg = data.substring(spos + 1, data.length());
                StringTokenizer tk = new StringTokenizer(arg, "*");
                int numarg;
                // Argument counts map to optional tails. Seven is x, y, font, size and three color
                // values; 8 adds centering, 9 style, 10 skew, 11 rotation, 13 maximum width and
                // fit policy, and 14 embedding. Twelve is refused because width and fit policy
                // only come as a pair.
                if((numarg = tk.countTokens()) < 7 ||
                        numarg > 14 || numarg == 12) return null;
                String fontname;
                float x, y, size, maxWidth;
                Color c;
                boolean center;
                x = Float.parseFloat(tk.nextToken());
                y = Float.parseFloat(tk.nextToken());
                fontname = tk.nextToken().trim();
                size = Float.parseFloat(tk.nextToken());
                c = parseColor(tk);
                center = false;
                // Centering is on when the value parses above zero, so "1" or "0.5" centers and
                // "0" or "-1" does not.
                if(numarg > 7) center = Float.parseFloat(tk.nextToken()) > 0;
                if(numarg <= 8) {                       // style
                        return new PathText(textdata, x, y, fontname, size, c, center);
                }else {
                        int style = Integer.parseInt(tk.nextToken());
                        if(numarg <= 9) {               // skew
                                return new PathText(textdata, x, y,
                                  fontname, size, c, center, style);
                        }else {
                                float skew = Float.parseFloat(tk.nextToken());
                                float rotate = 0;
                                // With exactly ten arguments the rotation is absent and stays 0.
                                if(numarg > 10) rotate = Float.parseFloat(tk.nextToken());
                                if(numarg <= 11) {      // rotate
                                        return new PathText(textdata, x, y,
                                                         fontname, size, c, center, style , skew
                                                        , rotate);
                                }else {
                                        maxWidth = Float.parseFloat(tk.nextToken());
                                        String fitPolicy = tk.nextToken().trim();
                                        if(numarg == 13) { // embed
                                                return new PathText(textdata, x, y,
                                                fontname, size, c, center, style , skew
                                                , rotate, maxWidth, fitPolicy);                                        
                                        }
                                        // Embedding, like centering, is on for any value above
                                        // zero.
                                        boolean embed = Float.parseFloat(tk.nextToken()) > 0;
                                        return new PathText(textdata, x, y,
                                                fontname, size, c, center, style , skew
                                                , rotate, maxWidth, fitPolicy, embed); 
                                }
                        }
                }
        }
        
        protected Path create3D(String data)
        {
                return null;
        }

        /**
         * Consumes every remaining token of ts. With none left it returns an empty array, which
         * the callers still wrap in a DashPattern.
         */
        protected float[] parseLinePattern(StringTokenizer ts)
        {
                int n = ts.countTokens();
                float[] pattern = new float[n];
                for(int i = 0; i < n; ++i) {
                        pattern[i] = Float.parseFloat(ts.nextToken());
                }
                return pattern;
        }
        
        /**
         * Reads three integer tokens as red, green and blue; java.awt.Color throws
         * IllegalArgumentException when any of them lies outside 0 to 255.
         */
        protected Color parseColor(StringTokenizer tk)
        {
                return new Color(                                       
                        Integer.parseInt(tk.nextToken())
                ,       Integer.parseInt(tk.nextToken())
                ,       Integer.parseInt(tk.nextToken()));
        }
        
        /**
         * Any integer above zero gives true; zero or a negative value gives false.
         */
        protected boolean parseFill(StringTokenizer tk)
        {
                return Integer.parseInt(tk.nextToken()) > 0;
        }
        
}
