/*
 * Extends the drawing-command parser with the format keywords date, itemtext, itemimage and
 * pagesize, and adds a working image command. parseDrawCommand checks these keywords first and
 * passes anything else to the base parser. Image and item-image boxes are given by two corners and
 * reduced to the smaller corner plus an absolute size. Image files are resolved under the base
 * directory passed at construction, and the Component is handed on to PdfCommandImage when a
 * picture is loaded.
 */
package option.io.pdfcommon.command;

import java.awt.Component;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import option.io.pdfcommon.path.FormatAttribute;
import option.io.pdfcommon.path.ItemImageAttribute;
import option.io.pdfcommon.path.ItemTextAttribute;
import option.io.pdfcommon.path.Path;
import option.io.pdfcommon.path.PathImage;
import option.io.pdfcommon.path.PathText;

public class PdfFormatParser extends PdfDrawCommandParser
{
                protected Component mComponent;

                public PdfFormatParser(String base, Component com)
                {
                        super(base);
                        mComponent = com;
                }

                public Path parseDrawCommand(String data)
                {
                        StringTokenizer tk = new StringTokenizer(data, ", ");
                        if(tk.hasMoreTokens() == false) return null;
                        String cmd = tk.nextToken().trim();
                        if(cmd.equals("date") == true) {
                                return createDate(data);
                        }else if(cmd.equals("itemtext") == true) {
                                return createItemTextAttribute(data);
                        }else if(cmd.equals("itemimage") == true) {
                                return createItemImageAttribute(data);
                        }else if(cmd.equals("pagesize") == true) {
                                return createPageAttribute(data);
                        }
                        return super.parseDrawCommand(data);
                }
                
                /**
                 * Reads "pagesize name [rotate [dpi]]" with a whitespace-only tokenizer, so a
                 * comma right after the keyword joins it to the name and the result is null. A
                 * missing rotation stays 0, and a missing dpi falls back to DEFAULT_DPI.
                 */
                protected Path createPageAttribute(String arg)
                {
                        StringTokenizer tk = new StringTokenizer(arg);
                        /* format keyword */
                        tk.nextToken();
                        if(tk.hasMoreTokens() == false) return null;
                        String name = tk.nextToken();
                        int rotate = 0,  dpi = DEFAULT_DPI;

                        if(tk.hasMoreElements() == true) {
                                // A rotation or dpi that is not a number throws
                                // NumberFormatException.
                                rotate = new Integer(tk.nextToken()).intValue();
                        }
                        if(tk.hasMoreElements() == true) {
                                dpi = new Integer(tk.nextToken()).intValue();
                        }
                        return new FormatAttribute(name, rotate, dpi);
                }

                /**
                 * Expects date#pattern#args and turns the pattern into today's date. It then
                 * rebuilds the line as text#date#args for createText, so the args follow the text
                 * syntax. Fewer than three '#'-separated parts throw NoSuchElementException.
                 */
                protected PathText createDate(String arg)
                {
                        StringTokenizer tk = new StringTokenizer(arg, "#");
                        tk.nextToken();
                        String format = tk.nextToken().trim();
                        String fontdata = tk.nextToken().trim();
                        StringBuilder data = new StringBuilder("text#");
                        GregorianCalendar ca = new GregorianCalendar();
                        String year = String.valueOf(ca.get(Calendar.YEAR));
                        String date;
                        // Only the first match of each placeholder is replaced. A four-letter year
                        // is used when present; otherwise yy becomes the last two digits of the
                        // year.
                        if(format.indexOf("yyyy") >= 0) {
                                date = format.replaceFirst("yyyy", year);
                        }else {
                                date = format.replaceFirst("yy", year.substring(2, 4));
                        }
                        // The era year is the calendar year minus an offset. The offset is chosen
                        // by comparing year times 100 plus the zero-based month with the threshold
                        // in the expression; before that point WAREKI_FIRST_YEAR is used.
                        if(date.indexOf("ww") >= 0) {
                                // 2019年5月から令和
                                date = date.replaceFirst("ww",
                                String.valueOf(new Integer(year).intValue()
                                        - (ca.get(Calendar.YEAR) * 100 + ca.get(Calendar.MONTH) >= 201904 ? 2018 : WAREKI_FIRST_YEAR)));
                        }
                        // Calendar months are zero-based, so one is added. Values below 10 are
                        // zero-padded, giving "09" for the ninth month.
                        int month = ca.get(Calendar.MONTH) + 1;
                        String monthStr;
                        if(month < 10) {
                                monthStr = new String("0" + month);
                        }else {
                                monthStr = String.valueOf(month);
                        }
                        date = date.replaceFirst("mm", monthStr);

                        // The day is padded the same way, so 7 becomes "07".
                        int day = ca.get(Calendar.DAY_OF_MONTH);
                        String dayStr;
                        if(day < 10) {
                                dayStr = new String("0" + day);
                        }else {
                                dayStr = String.valueOf(day);
                        }
                        date = date.replaceFirst("dd", dayStr);
                        data.append(date).append("#").append(fontdata);
                        return createText(new String(data.toString()));
        }

        protected ItemTextAttribute createItemTextAttribute(String arg)
        {
                // The itemtext keyword sits before the first '#', which createText ignores, so
                // item text uses exactly the text syntax. A malformed line gives null.
                PathText pt = createText(arg);
                if(pt != null) return new ItemTextAttribute(pt);
                return null;
        }

        protected ItemImageAttribute createItemImageAttribute(String data)
        {
                StringTokenizer tk = new StringTokenizer(data, ", ");
                String attrib;
                float x1, x2, y1, y2, width, height;
                // Exactly six tokens: the keyword, an attribute name and two corners. The
                // resulting PathImage has no pixels, its image size equals the box size, and its
                // angle is 0.
                if(tk.countTokens() != 6) return null;
                tk.nextToken();
                attrib = tk.nextToken();
                x1 = Float.valueOf(tk.nextToken()).floatValue();
                y1 = Float.valueOf(tk.nextToken()).floatValue();
                x2 = Float.valueOf(tk.nextToken()).floatValue();
                y2 = Float.valueOf(tk.nextToken()).floatValue();
                width = Math.abs(x2 - x1);
                height = Math.abs(y2 - y1);
                return new ItemImageAttribute(attrib ,
                               new PathImage(null, width, height,
                                    (x1 < x2 ? x1: x2), (y1 < y2 ? y1: y2), width, height, 0));
        }

        protected PathImage createImage(String arg)
        {
                // Exactly nine tokens: the keyword, a file name, image width and height, two
                // corners and an angle. The picture is loaded before the numbers are read, and
                // null pixels make the result null.
                StringTokenizer tk = new StringTokenizer(arg, ", ");
                PdfCommandImage im;
                int pix[] = null;
                float imageWidth, imageHeight, x1, x2, y1, y2, width, height, angle;
                if(tk.countTokens() != 9) return null;
                tk.nextToken();
                // The file name is joined to the base directory by getAbsoluteFilePath.
                if( (im = (PdfCommandImage)getImage(tk.nextToken())) != null) {
                        pix = im.getPixels();
                }
                if(pix == null) return null;
                imageWidth = Float.valueOf(tk.nextToken()).floatValue();
                imageHeight = Float.valueOf(tk.nextToken()).floatValue();
                x1 = Float.valueOf(tk.nextToken()).floatValue();
                y1 = Float.valueOf(tk.nextToken()).floatValue();
                x2 = Float.valueOf(tk.nextToken()).floatValue();
                y2 = Float.valueOf(tk.nextToken()).floatValue();
                angle = Float.valueOf(tk.nextToken()).floatValue();
                width = Math.abs(x2 - x1);
                height = Math.abs(y2 - y1);
                return new PathImage(pix, imageWidth, imageHeight, (x1 < x2 ? x1: x2), (y1 < y2 ? y1: y2)
                                        ,width, height, angle);
        }

        protected Object getImage(String name)
        {
                if(name == null) return null;
                return new PdfCommandImage(getAbsoluteFilePath(name), mComponent);
        }

        protected String getAbsoluteFilePath(String name)
        {
                // Joins with the platform separator, so base "forms" and name "logo.png" give
                // forms/logo.png on Unix-like systems.
                return mBase + File.separator + name;
        }
}
