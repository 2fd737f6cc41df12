// Stand-in for ThaiQRPromptPay (com.github.pheerathach:promptpay), which is not served by the
// package registry here. Builds the PromptPay credit-transfer payload of the Thai QR / EMVCo
// standard: tags 00, 01, 29 (AID A000000677010111 + 01 phone / 02 national id / 03 e-wallet),
// 53, 54 (amount, when given), 58, then 63 with a CRC16-CCITT (poly 0x1021, init 0xFFFF) over
// everything before it including "6304".
package com.github.pheerathach;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class ThaiQRPromptPay {

    private static final String PROMPTPAY_AID = "A000000677010111";

    private final String content;

    private ThaiQRPromptPay(String content) {
        this.content = content;
    }

    public String generateContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }

    public static class Builder {
        private boolean dynamic;
        private String accountTag;
        private String accountValue;
        private BigDecimal amount;

        public Builder() {
        }

        public Builder staticQR() {
            dynamic = false;
            return this;
        }

        public Builder dynamicQR() {
            dynamic = true;
            return this;
        }

        public Builder creditTransfer() {
            return this;
        }

        /** A Thai mobile number of 10 digits starting with 0, e.g. 0812345678. */
        public Builder mobileNumber(String mobileNumber) {
            accountTag = "01";
            accountValue = mobileNumber;
            return this;
        }

        /** A 13-digit national id or tax id. */
        public Builder nationalId(String nationalId) {
            accountTag = "02";
            accountValue = nationalId;
            return this;
        }

        public Builder amount(BigDecimal amount) {
            this.amount = amount;
            return this;
        }

        /** Throws IllegalStateException when the account id or amount is not valid. */
        public ThaiQRPromptPay build() {
            if (accountTag == null || accountValue == null || !accountValue.matches("[0-9]+")) {
                throw new IllegalStateException("PromptPay id must be digits: " + accountValue);
            }
            String account;
            if ("01".equals(accountTag)) {
                if (accountValue.length() != 10 || accountValue.charAt(0) != '0') {
                    throw new IllegalStateException("Mobile number must be 10 digits starting with 0");
                }
                account = "0066" + accountValue.substring(1);
            } else {
                if (accountValue.length() != 13) {
                    throw new IllegalStateException("National id must be 13 digits");
                }
                account = accountValue;
            }
            if (amount != null && amount.signum() < 0) {
                throw new IllegalStateException("Amount must not be negative");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(tlv("00", "01"));
            sb.append(tlv("01", dynamic ? "12" : "11"));
            sb.append(tlv("29", tlv("00", PROMPTPAY_AID) + tlv(accountTag, account)));
            sb.append(tlv("53", "764"));
            if (amount != null) {
                sb.append(tlv("54", amount.setScale(2, RoundingMode.HALF_UP).toPlainString()));
            }
            sb.append(tlv("58", "TH"));
            sb.append("6304");
            sb.append(String.format(Locale.US, "%04X", crc16(sb.toString())));
            return new ThaiQRPromptPay(sb.toString());
        }

        private static String tlv(String tag, String value) {
            return tag + String.format(Locale.US, "%02d", value.length()) + value;
        }

        private static int crc16(String data) {
            int crc = 0xFFFF;
            for (byte b : data.getBytes(java.nio.charset.StandardCharsets.US_ASCII)) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                    crc &= 0xFFFF;
                }
            }
            return crc;
        }
    }
}
