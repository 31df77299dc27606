/*
 * Picks an icon resource for a USB file from a static table of lowercased extensions, filled once
 * when the class loads. getFileType tries the extension taken from the name first, then the given
 * type, and falls back to the unknown icon. getSDFileLogo sends folders straight to the "dir"
 * entry.
 */
package com.caltavik.SpeedyRouter.util;

import com.caltavik.SpeedyRouter.R;

import java.util.HashMap;

public class FileTypeUtils {
    private static HashMap<String, Integer> fileExtToIcons = new HashMap<String, Integer>();

    static {
        addItem(new String[]{"mp3", "flac", "wma", "asf", "fla", "flc", "m4a", "aac", "m4p", "wav", "ogg", "pcm"}, R.mipmap.usb_type_icon_music);
        // "asf" is also in the music list, and this later put overwrites it, so "asf" maps to the
        // video icon.
        addItem(new String[]{"mpg", "mpeg", "avi", "divx", "asf", "wmv", "mp4", "m4v", "mts", "m2ts", "m2t", "mkv", "vob", "ts", "flv", "xvid", "mov", "3gp", "rmvb"}, R.mipmap.usb_type_icon_video);
        addItem(new String[]{"jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp"}, R.mipmap.usb_type_icon_picture);
        addItem(new String[]{"txt"}, R.mipmap.usb_type_icon_txt);
        addItem(new String[]{"xls", "xlsx"}, R.mipmap.usb_type_icon_xls);
        addItem(new String[]{"pptx", "ppt"}, R.mipmap.usb_type_icon_ppt);
        addItem(new String[]{"docx", "doc"}, R.mipmap.usb_type_icon_doc);
        addItem(new String[]{"pdf"}, R.mipmap.usb_type_icon_pdf);
        addItem(new String[]{"zip", "mtz", "rar", "7z", "arj", "gz", "z"}, R.mipmap.usb_type_icon_zip);
        addItem(new String[]{"exe"}, R.mipmap.usb_type_icon_exe);
        addItem(new String[]{"apk"}, R.mipmap.usb_type_icon_apk);
        addItem(new String[]{"html"}, R.mipmap.usb_type_icon_html);
        addItem(new String[]{"dmg"}, R.mipmap.usb_type_icon_dmg);
        addItem(new String[]{"torrent"}, R.mipmap.usb_type_icon_bt);

        addItem(new String[]{"dir"}, R.mipmap.usb_type_icon_folder);
    }

    /**
     * Keys are lowercased on insert, and lookups lowercase too, so matching ignores case; a null
     * array adds nothing.
     */
    private static void addItem(String[] exts, int resId) {
        if (exts != null) {
            for (String ext : exts) {
                fileExtToIcons.put(ext.toLowerCase(), Integer.valueOf(resId));
            }
        }
    }

    /**
     * The key taken from the name wins over fileType. fileType must not be null, since it is
     * lowercased before the lookup, and if neither key matches the unknown icon is returned.
     */
    public static int getFileType(String fileExt, String fileType) {
        Integer value = fileExtToIcons.get(Utils.getExtFromFileName(fileExt).toLowerCase());
        Integer value1 = fileExtToIcons.get(fileType.toLowerCase());
        if (value != null) {
            return value.intValue();
        } else if (value1 != null) {
            return value1.intValue();
        } else {
            return R.mipmap.usb_type_icon_unknow;
        }
    }

    public static int getSDFileLogo(String fileExt, boolean isFolder) {
        // Folders use dir as the type, and the extension from the name is not looked up for them.
        String fileType = isFolder ? "dir" : fileExt;
        if (isFolder) {
            // "dir" is always put in the static block, so this lookup never returns null.
            return fileExtToIcons.get(fileType).intValue();
        }
        // For files the same string is passed as both the name and the type.
        return getFileType(fileExt, fileType);
    }
}
