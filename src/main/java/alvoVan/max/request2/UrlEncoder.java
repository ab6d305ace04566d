package alvoVan.max.request2;

public final class UrlEncoder {
    /**
     * URL编码Unicode，如：欢迎->%u6b22%u8fce
     *
     * @param src
     *            待编码字符
     * @return 编码字符
     */
    public static String encodeUrl(String src) {
        final StringBuffer sb = new StringBuffer();
        int i;
        char j;

        sb.ensureCapacity(src.length() * 6);

        for (i = 0; i < src.length(); i++) {
            j = src.charAt(i);

            if (Character.isDigit(j) || Character.isLowerCase(j)
                    || Character.isUpperCase(j))
                sb.append(j);
            else if (j < 256) {
                sb.append("%");
                if (j < 16)
                    sb.append("0");

                sb.append(Integer.toString(j, 16));
            } else {
                sb.append("%u");
                sb.append(Integer.toString(0x10000 | j, 16).substring(1));
            }
        }

        return sb.toString();
    }

    public static String toHex(String s) {
        StringBuffer bf = new StringBuffer();
        bf.ensureCapacity(s.length() * 2);

        for (int i = 0; i < s.length(); i++) {
            bf.append(String.valueOf((char) (s.charAt(i) >> 8)) + (char) (s.charAt(i) & 0xff));
        }

        s = bf.toString();

        StringBuffer hex = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String sHex = "";
            if (c < 16)
                sHex = "0" + Integer.toHexString(c);
            else
                sHex = Integer.toHexString(c);

            hex.append(sHex);
        }

        return hex.toString();
    }
}
