/*
 * Error value raised by MapSession. Its code is either one MapSession picks itself or the code a
 * server reply carried, and it comes with an optional detail string. toString turns each known
 * code into text from LocalizedStrings by passing a message key and an English text. Both
 * constructors call the no-argument superclass constructor, so Throwable's getMessage returns null
 * and readable text comes only from toString.
 */
package unnamed;

/**
 * Unchecked, although MapSession declares it on its methods. errorCode selects the message. detail
 * carries the host or server string that MapSession attaches, and toString leaves it out.
 */
public class SessionException extends RuntimeException {

    /**
     * Public and mutable. Codes from server replies pass through unchanged, so any int can appear
     * here, including ones with no case in toString.
     */
    public int errorCode;
    /**
     * Null when the one-argument constructor is used.
     */
    public String detail;

    public SessionException(int e) {
	errorCode = e;
	detail = null;
    }

    public SessionException(int e, String d) {
	errorCode = e;
	detail = d;
    }

    public int getErrorCode() {
	return errorCode;
    }

    public String getDetail() {
	return detail;
    }

    /**
     * The keys passed to getMessage rise one by one in ascending code order, from 12 for code 0 to
     * 101 for code 214, so the key differs from the code. Code 6 uses key 18, and code 80 uses key
     * 55.
     */
    public String toString() {
	switch(errorCode) {

	// Codes 0 to 17 use key code plus 12; code 15, for example, gives key 27. Codes 18 and 19 have
	// no case.
	case 0:
            return LocalizedStrings.getMessage(12, "Success");

	case 1:
            return LocalizedStrings.getMessage(13, "Application not found");

	// MapSession raises 2 on connect while already connected, 4 or 15 when dialing fails, 5 when not
	// connected and 6 when an exchange fails.
	case 2:
            return LocalizedStrings.getMessage(14, "OVw API already initialized");

	case 3:
            return LocalizedStrings.getMessage(15, "Out of memory");

	case 4:
            return LocalizedStrings.getMessage(16, "Cannot connect to OVW");

	case 5:
            return LocalizedStrings.getMessage(17, "OVw API not initialized");

	case 6:
            return LocalizedStrings.getMessage(18, "Connection to OVW lost");

	case 7:
            return LocalizedStrings.getMessage(19, "API/OVW version mismatch");

	case 8:
            return LocalizedStrings.getMessage(20, "Error in background graphics file");

	case 9:
            return LocalizedStrings.getMessage(21, "Bad format in background graphics file");

	case 10:
            return LocalizedStrings.getMessage(22, "Illegal OVW event");

	case 11:
            return LocalizedStrings.getMessage(23, "Name not found");

	case 12:
            return LocalizedStrings.getMessage(24, "Index out of range");

	case 13:
            return LocalizedStrings.getMessage(25, "Database version already exists");


	case 14:
            return LocalizedStrings.getMessage(26, "Database version not found");


	case 15:
            return LocalizedStrings.getMessage(27, "OVW not running");


	case 16:
            return LocalizedStrings.getMessage(28, "Callback not found");


	case 17:
            return LocalizedStrings.getMessage(29, "Permission denied");


	// For the database link, MapSession raises 20 on a second open, 22 when not open and 23 when an
	// exchange fails. It raises 21 or 25 when the connect fails, and 25 also on a security
	// refusal.
	case 20:
            return LocalizedStrings.getMessage(30, "OVwDb API already initialized");


	// Codes 20 to 25 use key code plus 10, so code 21 gives 31. Codes 26 to 54 have no case.
	case 21:
            return LocalizedStrings.getMessage(31, "Cannot connect to database");


	case 22:
            return LocalizedStrings.getMessage(32, "OVwDb API not initialized");


	case 23:
            return LocalizedStrings.getMessage(33, "Connection to database lost");


	case 24:
            return LocalizedStrings.getMessage(34, "Cannot open database");


	case 25:
            return LocalizedStrings.getMessage(35, "Database not available");

	// Codes 80 to 87 use key code minus 25. They sit before 61 to 75 in the switch, but their keys
	// come after those of that range.
	case 80:
            return LocalizedStrings.getMessage(55, "Object not found");


	case 81:
            return LocalizedStrings.getMessage(56, "Null object name");


	case 82:
            return LocalizedStrings.getMessage(57, "Object not on map");


	case 83:
            return LocalizedStrings.getMessage(58, "Invalid object status");


	case 84:
            return LocalizedStrings.getMessage(59, "Status cannot be set on an unmanaged object");


	case 85:
            return LocalizedStrings.getMessage(60, "Cannot find parent object");


	case 86:
            return LocalizedStrings.getMessage(61, "Cannot delete object");


	case 87:
            return LocalizedStrings.getMessage(62, "Status cannot be changed from admin state with current status source");

	// Codes 61 to 75 use key code minus 21; code 62, for example, gives 41. Codes 59, 60 and 76 to
	// 79 have no case.
	case 61:
            return LocalizedStrings.getMessage(40, "Field exists");


	case 62:
            return LocalizedStrings.getMessage(41, "Field not found");


	case 63:
            return LocalizedStrings.getMessage(42, "Field name is not unique");


	case 64:
            return LocalizedStrings.getMessage(43, "Field type does not match field value type");


	case 65:
            return LocalizedStrings.getMessage(44, "Invalid field type");


	case 66:
            return LocalizedStrings.getMessage(45, "Invalid field flag");


	case 67:
            return LocalizedStrings.getMessage(46, "Field is not a name field");


	case 68:
            return LocalizedStrings.getMessage(47, "Field is not a capability field");


	case 69:
            return LocalizedStrings.getMessage(48, "Null field value");


	case 70:
            return LocalizedStrings.getMessage(49, "Field list flag set");


	case 71:
            return LocalizedStrings.getMessage(50, "Cannot delete field");


	case 72:
            return LocalizedStrings.getMessage(51, "Enumeration constants already defined");


	case 73:
            return LocalizedStrings.getMessage(52, "Invalid field search filter");


	case 74:
            return LocalizedStrings.getMessage(53, "Field value is protected");


	case 75:
            return LocalizedStrings.getMessage(54, "Field string length too long");

	// Codes 91 and 92 use key code minus 28, giving 63 and 64.
	case 91:
            return LocalizedStrings.getMessage(63, "Map not open");


	case 92:
            return LocalizedStrings.getMessage(64, "Map is read-only");


	// Codes 101 to 109 use key code minus 36, from 65 to 73.
	case 101:
            return LocalizedStrings.getMessage(65, "Submap exist");


	case 102:
            return LocalizedStrings.getMessage(66, "Submap not found");


	case 103:
            return LocalizedStrings.getMessage(67, "Invalid submap policy");


	case 104:
            return LocalizedStrings.getMessage(68, "Invalid layout");


	case 105:
            return LocalizedStrings.getMessage(69, "Invalid plane");


	case 106:
            return LocalizedStrings.getMessage(70, "Invalid symbol placement");


	case 107:
            return LocalizedStrings.getMessage(71, "Invalid submap flags");


	case 108:
            return LocalizedStrings.getMessage(72, "Submap permission denied");


	case 109:
            return LocalizedStrings.getMessage(73, "Submap geometry committed");

	// Codes 121 and 122 use key code minus 47, giving 74 and 75.
	case 121:
            return LocalizedStrings.getMessage(74, "Symbol type not found");


	case 122:
            return LocalizedStrings.getMessage(75, "Symbol type not valid for symbol variety");

	// Codes 141 to 150 use key code minus 65, from 76 to 85.
	case 141:
            return LocalizedStrings.getMessage(76, "Symbol not found");


	case 142:
            return LocalizedStrings.getMessage(77, "Invalid symbol variety");


	case 143:
            return LocalizedStrings.getMessage(78, "Invalid symbol status");


	case 144:
            return LocalizedStrings.getMessage(79, "Invalid symbol status source");


	case 145:
            return LocalizedStrings.getMessage(80, "Invalid symbol flags");


	case 146:
            return LocalizedStrings.getMessage(81, "Invalid submap name style");


	case 147:
            return LocalizedStrings.getMessage(82, "Invalid object name style");


	case 148:
            return LocalizedStrings.getMessage(83, "Invalid symbol behavior");


	case 149:
            return LocalizedStrings.getMessage(84, "Symbol does not have symbol status source");


	case 150:
            return LocalizedStrings.getMessage(85, "Only icon variety symbols can be placed");

	// Codes 161 to 163 use key code minus 75, from 86 to 88.
	case 161:
            return LocalizedStrings.getMessage(86, "Predecessor not found for icon symbol");


	case 162:
            return LocalizedStrings.getMessage(87, "Bad grid for icon symbol placement");


	case 163:
            return LocalizedStrings.getMessage(88, "Bad coordinates for icon symbol placement");

	// Codes 181 to 188 use key code minus 92, from 89 to 96.
	case 181:
            return LocalizedStrings.getMessage(89, "Connection symbol endpoint not found");


	case 182:
            return LocalizedStrings.getMessage(90, "Connection symbol endpoints both null");


	case 183:
            return LocalizedStrings.getMessage(91, "Connection symbol endpoints both same");


	case 184:
            return LocalizedStrings.getMessage(92, "Connection symbol endpoints on different submaps");


	case 185:
            return LocalizedStrings.getMessage(93, "Connection symbol endpoint wrong variety");


	case 186:
            return LocalizedStrings.getMessage(94, "Submap does not have backbone to which to connect");


	case 187:
            return LocalizedStrings.getMessage(95, "Invalid endpoint name style for connection symbol");


	case 188:
            return LocalizedStrings.getMessage(96, "Connection symbol cannot be created on meta-connection submap");

	// Codes 210 to 214 use key code minus 113, from 97 to 101.
	case 210:
            return LocalizedStrings.getMessage(97, "Pause ID is invalid");


	case 211:
            return LocalizedStrings.getMessage(98, "Ovw is already paused");


	case 212:
            return LocalizedStrings.getMessage(99, "Ovw is unable to pause");


	case 213:
            return LocalizedStrings.getMessage(100, "Ovw is not paused");


	case 214:
            return LocalizedStrings.getMessage(101, "Ovw is unable to resume (from a paused state)");


	// Codes 55 to 58 come last in the switch but take keys 36 to 39, between those of codes 25 and
	// 61.
	case 55:
            return LocalizedStrings.getMessage(36, "Null application information");

	case 56:
            return LocalizedStrings.getMessage(37, "Application exists");

	case 57:
            return LocalizedStrings.getMessage(38, "Bad path to registration file");

	case 58:
            return LocalizedStrings.getMessage(39, "Cannot write registration file");

	// Any code without a case, including negative codes and the gaps between the ranges, yields an
	// empty string, so printing such an exception shows no text.
	default:
            return "";
	}
    }
}
