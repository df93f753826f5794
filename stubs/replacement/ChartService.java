// Stands in for the rate chart host query1.finance.yahoo.com (/v7/finance/chart/<FROM><TO>=X).
package replacement;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Answers a chart request for a currency pair from the rate series it holds: for every currency a
 * price in US dollars every 15 minutes, from 400 days before the server started to 30 days after.
 * Each series is a random walk (seeded by the code, so it is the same on every run) that ends at
 * the currency's reference price at the start. The pair's close at a time is the second
 * currency's price over the first's, taken at each interval step between period1 and period2.
 */
class ChartService implements ReplacementServer.Service {

    /** Units of each currency that one US dollar buys, at the start of the series. */
    private static final String REFERENCE_PRICES =
            "AED 3.6725,AFN 70.5,ALL 93.5,AMD 388,ANG 1.79,AOA 912,ARS 950,AUD 1.52,AWG 1.79," +
            "AZN 1.7,BAM 1.8,BBD 2,BDT 119.5,BGN 1.8,BHD 0.376,BIF 2880,BMD 1,BND 1.34,BOB 6.91," +
            "BRL 5.6,BSD 1,BTN 84,BWP 13.5,BYR 32700,BZD 2,CAD 1.37,CDF 2850,CHF 0.88,CLP 940," +
            "CNY 7.1,COP 4100,CRC 520,CUP 24,CVE 101,CZK 23.2,DJF 177.7,DKK 6.85,DOP 60,DZD 134," +
            "EGP 48.5,ERN 15,ETB 110,EUR 0.92,FJD 2.25,FKP 0.78,GBP 0.78,GEL 2.7,GHS 15.5," +
            "GIP 0.78,GMD 69,GNF 8600,GTQ 7.75,GYD 209,HKD 7.8,HNL 24.8,HRK 6.93,HTG 131,HUF 360," +
            "IDR 15700,ILS 3.7,INR 84,IQD 1310,IRR 42000,ISK 137,JMD 157,JOD 0.709,JPY 150," +
            "KES 129,KGS 85,KHR 4080,KMF 452,KPW 900,KRW 1380,KWD 0.306,KYD 0.833,KZT 480," +
            "LAK 21900,LBP 89500,LKR 300,LRD 195,LSL 18,LTL 3.18,LVL 0.647,LYD 4.8,MAD 9.9," +
            "MDL 17.6,MGA 4600,MKD 56.6,MMK 2100,MNT 3400,MOP 8.03,MRO 397,MUR 46,MVR 15.4," +
            "MWK 1735,MXN 19.5,MYR 4.4,MZN 63.9,NAD 18,NGN 1600,NIO 36.8,NOK 10.8,NPR 134," +
            "NZD 1.66,OMR 0.385,PAB 1,PEN 3.75,PGK 3.95,PHP 57.5,PKR 278,PLN 3.95,PYG 7800," +
            "QAR 3.64,RON 4.58,RSD 107.8,RUB 95,RWF 1340,SAR 3.75,SBD 8.4,SCR 13.6,SDG 601," +
            "SEK 10.5,SGD 1.33,SHP 0.78,SLL 20970,SOS 571,SRD 29,STD 22600,SVC 8.75,SYP 13000," +
            "SZL 18,THB 34,TJS 10.7,TMT 3.5,TND 3.1,TOP 2.35,TRY 34,TTD 6.78,TWD 32.3,TZS 2720," +
            "UAH 41.3,UGX 3700,USD 1,UYU 40.5,UZS 12700,VEF 248500,VND 25000,VUV 119,WST 2.7," +
            "XAF 603,XAG 0.0345,XAG2 1.075,XAU 0.000417,XAU2 0.01296,XCD 2.7,XCP 0.238,XOF 603," +
            "XPD 0.001,XPF 110,XPT 0.00105,YER 250,ZAR 18,ZMW 26.5,ZWL 322";

    private static final int SLOT = 900;
    private static final int SLOTS_BEFORE = 400 * 96;
    private static final int SLOTS_AFTER = 30 * 96;
    /** Spread of one 15-minute step of a log price (about 0.5% a day). */
    private static final double STEP_SPREAD = 0.0005;

    private final Map<String, Double> referencePrices = new HashMap<>();
    private final Map<String, double[]> series = new HashMap<>();
    private final long startSlot = System.currentTimeMillis() / 1000 / SLOT;

    ChartService() {
        for (String item : REFERENCE_PRICES.split(",")) {
            String[] codeAndPrice = item.split(" ");
            referencePrices.put(codeAndPrice[0], Double.parseDouble(codeAndPrice[1]));
        }
    }

    @Override
    public ReplacementServer.Response handle(ReplacementServer.Request request) {
        String path = request.path;
        String prefix = "/v7/finance/chart/";
        if (!path.startsWith(prefix) || !path.endsWith("=X")) {
            return ReplacementServer.Response.json(404, error("Not Found", "No such path"));
        }
        String symbol = path.substring(prefix.length());
        String[] pair = splitPair(symbol.substring(0, symbol.length() - 2));
        if (pair == null) {
            return ReplacementServer.Response.json(404,
                    error("Not Found", "No data found, symbol may be delisted"));
        }
        Map<String, String> query = request.values();
        long step = intervalSeconds(query.get("interval"));
        long start;
        long end;
        try {
            start = Long.parseLong(query.get("period1"));
            end = Long.parseLong(query.get("period2"));
        } catch (RuntimeException e) {
            start = end = -1;
        }
        if (step <= 0 || start < 0 || end <= start) {
            return ReplacementServer.Response.json(400,
                    error("Bad Request", "Invalid input - period1, period2 or interval"));
        }

        StringBuilder timestamps = new StringBuilder();
        StringBuilder closes = new StringBuilder();
        for (long time = (start + step - 1) / step * step; time <= end; time += step) {
            BigDecimal close = BigDecimal.valueOf(price(pair[1], time) / price(pair[0], time))
                    .round(new MathContext(6));
            if (timestamps.length() > 0) {
                timestamps.append(',');
                closes.append(',');
            }
            timestamps.append(time);
            closes.append(close.toPlainString());
        }
        String body = "{\"chart\":{\"result\":[{\"meta\":{\"symbol\":\"" + symbol
                + "\",\"currency\":\"" + pair[1] + "\",\"dataGranularity\":\"" + query.get("interval")
                + "\"},\"timestamp\":[" + timestamps + "],\"indicators\":{\"quote\":[{\"close\":["
                + closes + "]}]}}],\"error\":null}}";
        return ReplacementServer.Response.json(200, body);
    }

    /** "USDEUR" is {"USD", "EUR"}; "XAU2CNY" is {"XAU2", "CNY"}; null when no split names two known codes. */
    private String[] splitPair(String codes) {
        for (int i = 1; i < codes.length(); i++) {
            String from = codes.substring(0, i);
            String to = codes.substring(i);
            if (referencePrices.containsKey(from) && referencePrices.containsKey(to)) {
                return new String[]{from, to};
            }
        }
        return null;
    }

    private static long intervalSeconds(String interval) {
        if (interval == null || !interval.matches("\\d+[mhd]")) {
            return -1;
        }
        long count = Long.parseLong(interval.substring(0, interval.length() - 1));
        switch (interval.charAt(interval.length() - 1)) {
            case 'm':
                return count * 60;
            case 'h':
                return count * 3600;
            default:
                return count * 86400;
        }
    }

    /** The currency's price in US dollars at the time (Unix seconds), from its held series. */
    private synchronized double price(String code, long time) {
        double[] prices = series.get(code);
        if (prices == null) {
            prices = new double[SLOTS_BEFORE + SLOTS_AFTER + 1];
            Random random = new Random(code.hashCode());
            // one dollar is always one dollar
            double spread = code.equals("USD") ? 0 : STEP_SPREAD;
            double reference = Math.log(referencePrices.get(code));
            prices[SLOTS_BEFORE] = reference;
            for (int i = SLOTS_BEFORE - 1; i >= 0; i--) {
                prices[i] = prices[i + 1] + random.nextGaussian() * spread;
            }
            for (int i = SLOTS_BEFORE + 1; i < prices.length; i++) {
                prices[i] = prices[i - 1] + random.nextGaussian() * spread;
            }
            series.put(code, prices);
        }
        long index = time / SLOT - startSlot + SLOTS_BEFORE;
        index = Math.max(0, Math.min(prices.length - 1, index));
        return Math.exp(prices[(int) index]);
    }

    private static String error(String code, String description) {
        return "{\"chart\":{\"result\":null,\"error\":{\"code\":\"" + code
                + "\",\"description\":\"" + description + "\"}}}";
    }
}
