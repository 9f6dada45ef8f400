/*
 * Holds Android int resource ids as public static final fields, so other code can refer to them by
 * name through ResourceIds instead of repeating raw numbers. The first group holds literal numbers
 * whose names spell the same number in hexadecimal. The second group copies ids from R.id under
 * readable names, and a few of those names share one id. The class declares no methods and every
 * field is a final int, so callers only read values and there is no call order to keep.
 */
package app.error.dialog;

// Resource ids, each named after its hexadecimal value.
public final class ResourceIds {
    /**
     * Each literal field here is a compile-time constant, so javac copies the number into every
     * class that reads it; after editing a value, recompile every class that uses it, or those
     * classes keep the old number. The hex in the name is the same number as the literal:
     * 0x7F080000 is 2131230720 and 0x2E is 46, so ID_7F08002E is 2131230720 + 46 = 2131230766.
     * When adding an id, derive the decimal this way and check it against the name.
     */
    public static final int ID_7F08002E = 2131230766;
    public static final int ID_7F080075 = 2131230837;
    public static final int ID_7F0800C2 = 2131230914;
    public static final int ID_7F08011F = 2131231007;
    public static final int ID_7F08015A = 2131231066;
    public static final int ID_7F0801E8 = 2131231208;
    /**
     * Fields are laid out in a column-wise grid rather than in numeric order: ID_7F08002F
     * (2131230767) is one above ID_7F08002E but sits six lines after it. Declaration order has no
     * effect on any value, so a new field can go anywhere, and searching by name is the reliable
     * way to find one.
     */
    public static final int ID_7F08002F = 2131230767;
    public static final int ID_7F080076 = 2131230838;
    public static final int ID_7F0800C3 = 2131230915;
    public static final int ID_7F080120 = 2131231008;
    public static final int ID_7F08015B = 2131231067;
    public static final int ID_7F0801ED = 2131231213;
    /**
     * The numbers are not contiguous: after ID_7F08002F comes ID_7F080031 (2131230769), and no
     * ID_7F080030 is declared here, so code must not step from one id to the next by adding one.
     */
    public static final int ID_7F080031 = 2131230769;
    public static final int ID_7F080077 = 2131230839;
    public static final int ID_7F0800C4 = 2131230916;
    public static final int ID_7F080121 = 2131231009;
    public static final int ID_7F08015C = 2131231068;
    public static final int ID_7F0801F9 = 2131231225;
    public static final int ID_7F080032 = 2131230770;
    public static final int ID_7F080079 = 2131230841;
    public static final int ID_7F0800C5 = 2131230917;
    public static final int ID_7F080122 = 2131231010;
    public static final int ID_7F08015D = 2131231069;
    public static final int ID_7F0801FB = 2131231227;
    public static final int ID_7F080033 = 2131230771;
    public static final int ID_7F08007A = 2131230842;
    public static final int ID_7F0800C8 = 2131230920;
    public static final int ID_7F080123 = 2131231011;
    public static final int ID_7F08015E = 2131231070;
    /**
     * Offsets past 0xFF carry into the third hex digit: 0x201 is 2×256 + 1 = 513, so ID_7F080201
     * is 2131230720 + 513 = 2131231233.
     */
    public static final int ID_7F080201 = 2131231233;
    public static final int ID_7F080035 = 2131230773;
    public static final int ID_7F08007B = 2131230843;
    public static final int ID_7F0800CA = 2131230922;
    public static final int ID_7F080124 = 2131231012;
    public static final int ID_7F080160 = 2131231072;
    public static final int ID_7F080202 = 2131231234;
    public static final int ID_7F08003A = 2131230778;
    public static final int ID_7F08007C = 2131230844;
    public static final int ID_7F0800CF = 2131230927;
    public static final int ID_7F080126 = 2131231014;
    public static final int ID_7F08016C = 2131231084;
    public static final int ID_7F080203 = 2131231235;
    public static final int ID_7F08003B = 2131230779;
    public static final int ID_7F08007D = 2131230845;
    public static final int ID_7F0800D2 = 2131230930;
    public static final int ID_7F080127 = 2131231015;
    public static final int ID_7F08016D = 2131231085;
    public static final int ID_7F080204 = 2131231236;
    public static final int ID_7F08003C = 2131230780;
    public static final int ID_7F08007E = 2131230846;
    public static final int ID_7F0800D3 = 2131230931;
    public static final int ID_7F080128 = 2131231016;
    public static final int ID_7F08016E = 2131231086;
    public static final int ID_7F080205 = 2131231237;
    public static final int ID_7F08003D = 2131230781;
    public static final int ID_7F080080 = 2131230848;
    public static final int ID_7F0800D4 = 2131230932;
    public static final int ID_7F080129 = 2131231017;
    public static final int ID_7F08016F = 2131231087;
    /**
     * ID_7F08021B and ID_7F08021C, declared six lines apart, hold 2131231259 and 2131231260, one
     * apart, just as the last hex digits B and C of their names are.
     */
    public static final int ID_7F08021B = 2131231259;
    public static final int ID_7F08003E = 2131230782;
    public static final int ID_7F080081 = 2131230849;
    public static final int ID_7F0800D5 = 2131230933;
    public static final int ID_7F08012A = 2131231018;
    public static final int ID_7F080171 = 2131231089;
    public static final int ID_7F08021C = 2131231260;
    public static final int ID_7F08003F = 2131230783;
    public static final int ID_7F080082 = 2131230850;
    public static final int ID_7F0800DD = 2131230941;
    public static final int ID_7F08012B = 2131231019;
    public static final int ID_7F080172 = 2131231090;
    /**
     * Because these literals are constants, they can serve as case labels in a single switch. Java
     * rejects a switch with two equal labels, so give any new field a value that no other field
     * here holds.
     */
    public static final int ID_7F080040 = 2131230784;
    public static final int ID_7F080083 = 2131230851;
    public static final int ID_7F0800DE = 2131230942;
    public static final int ID_7F08012C = 2131231020;
    public static final int ID_7F080174 = 2131231092;
    public static final int ID_7F080042 = 2131230786;
    public static final int ID_7F080086 = 2131230854;
    public static final int ID_7F0800DF = 2131230943;
    public static final int ID_7F08012D = 2131231021;
    public static final int ID_7F080175 = 2131231093;
    public static final int ID_7F080045 = 2131230789;
    public static final int ID_7F080089 = 2131230857;
    public static final int ID_7F0800E0 = 2131230944;
    public static final int ID_7F08012E = 2131231022;
    public static final int ID_7F080177 = 2131231095;
    public static final int ID_7F080046 = 2131230790;
    public static final int ID_7F08008A = 2131230858;
    public static final int ID_7F0800E1 = 2131230945;
    public static final int ID_7F08012F = 2131231023;
    public static final int ID_7F080178 = 2131231096;
    public static final int ID_7F080047 = 2131230791;
    public static final int ID_7F08008B = 2131230859;
    public static final int ID_7F0800E2 = 2131230946;
    public static final int ID_7F080130 = 2131231024;
    public static final int ID_7F080179 = 2131231097;
    public static final int ID_7F08004B = 2131230795;
    public static final int ID_7F08008C = 2131230860;
    public static final int ID_7F0800E3 = 2131230947;
    public static final int ID_7F080131 = 2131231025;
    public static final int ID_7F08017A = 2131231098;
    public static final int ID_7F08004C = 2131230796;
    public static final int ID_7F08008D = 2131230861;
    public static final int ID_7F0800E4 = 2131230948;
    public static final int ID_7F080132 = 2131231026;
    public static final int ID_7F08017B = 2131231099;
    public static final int ID_7F080050 = 2131230800;
    public static final int ID_7F08008E = 2131230862;
    public static final int ID_7F0800E6 = 2131230950;
    public static final int ID_7F080133 = 2131231027;
    public static final int ID_7F08017C = 2131231100;
    public static final int ID_7F080053 = 2131230803;
    public static final int ID_7F080090 = 2131230864;
    public static final int ID_7F0800E7 = 2131230951;
    public static final int ID_7F080134 = 2131231028;
    public static final int ID_7F08017D = 2131231101;
    public static final int ID_7F080054 = 2131230804;
    public static final int ID_7F080092 = 2131230866;
    public static final int ID_7F0800E8 = 2131230952;
    public static final int ID_7F080135 = 2131231029;
    public static final int ID_7F08017E = 2131231102;
    public static final int ID_7F080055 = 2131230805;
    public static final int ID_7F080093 = 2131230867;
    public static final int ID_7F0800E9 = 2131230953;
    public static final int ID_7F080136 = 2131231030;
    public static final int ID_7F08017F = 2131231103;
    public static final int ID_7F080056 = 2131230806;
    public static final int ID_7F080094 = 2131230868;
    public static final int ID_7F0800EA = 2131230954;
    public static final int ID_7F080137 = 2131231031;
    public static final int ID_7F080180 = 2131231104;
    public static final int ID_7F080057 = 2131230807;
    public static final int ID_7F080095 = 2131230869;
    public static final int ID_7F0800EB = 2131230955;
    public static final int ID_7F080138 = 2131231032;
    public static final int ID_7F080181 = 2131231105;
    public static final int ID_7F080058 = 2131230808;
    public static final int ID_7F080097 = 2131230871;
    public static final int ID_7F0800EC = 2131230956;
    public static final int ID_7F080139 = 2131231033;
    public static final int ID_7F080182 = 2131231106;
    /**
     * ID_7F080001 shows the formula with an offset of one: 2131230720 + 1 = 2131230721. All of
     * these are plain ints; a value beginning with 0x7F stays below Integer.MAX_VALUE
     * (2147483647), so it reads as positive, whereas a hex value with the top bit set would be
     * negative.
     */
    public static final int ID_7F080001 = 2131230721;
    public static final int ID_7F080059 = 2131230809;
    public static final int ID_7F080099 = 2131230873;
    public static final int ID_7F0800ED = 2131230957;
    public static final int ID_7F08013A = 2131231034;
    public static final int ID_7F080183 = 2131231107;
    public static final int ID_7F080003 = 2131230723;
    public static final int ID_7F08005A = 2131230810;
    public static final int ID_7F08009A = 2131230874;
    public static final int ID_7F0800EF = 2131230959;
    public static final int ID_7F08013B = 2131231035;
    public static final int ID_7F080184 = 2131231108;
    public static final int ID_7F080004 = 2131230724;
    public static final int ID_7F08005B = 2131230811;
    public static final int ID_7F08009B = 2131230875;
    public static final int ID_7F0800F0 = 2131230960;
    public static final int ID_7F080141 = 2131231041;
    public static final int ID_7F080185 = 2131231109;
    public static final int ID_7F080007 = 2131230727;
    public static final int ID_7F08005C = 2131230812;
    public static final int ID_7F08009C = 2131230876;
    public static final int ID_7F0800F3 = 2131230963;
    public static final int ID_7F080142 = 2131231042;
    public static final int ID_7F080186 = 2131231110;
    public static final int ID_7F080008 = 2131230728;
    public static final int ID_7F08005D = 2131230813;
    public static final int ID_7F08009D = 2131230877;
    public static final int ID_7F0800F4 = 2131230964;
    public static final int ID_7F080143 = 2131231043;
    public static final int ID_7F080187 = 2131231111;
    public static final int ID_7F080009 = 2131230729;
    public static final int ID_7F08005E = 2131230814;
    public static final int ID_7F0800A2 = 2131230882;
    public static final int ID_7F0800F6 = 2131230966;
    public static final int ID_7F080144 = 2131231044;
    public static final int ID_7F08018F = 2131231119;
    /**
     * Letter digits count from ten: 0xA is 10, so ID_7F08000A is 2131230720 + 10 = 2131230730, not
     * a number ending in a literal "0A".
     */
    public static final int ID_7F08000A = 2131230730;
    public static final int ID_7F080060 = 2131230816;
    public static final int ID_7F0800A3 = 2131230883;
    public static final int ID_7F0800F7 = 2131230967;
    public static final int ID_7F080145 = 2131231045;
    public static final int ID_7F080190 = 2131231120;
    public static final int ID_7F08000B = 2131230731;
    public static final int ID_7F080061 = 2131230817;
    public static final int ID_7F0800A5 = 2131230885;
    public static final int ID_7F0800F9 = 2131230969;
    public static final int ID_7F080146 = 2131231046;
    public static final int ID_7F080191 = 2131231121;
    public static final int ID_7F08000C = 2131230732;
    public static final int ID_7F080062 = 2131230818;
    public static final int ID_7F0800A6 = 2131230886;
    public static final int ID_7F0800FA = 2131230970;
    public static final int ID_7F080147 = 2131231047;
    public static final int ID_7F080192 = 2131231122;
    public static final int ID_7F08000D = 2131230733;
    public static final int ID_7F080063 = 2131230819;
    public static final int ID_7F0800A7 = 2131230887;
    public static final int ID_7F0800FB = 2131230971;
    public static final int ID_7F080148 = 2131231048;
    public static final int ID_7F080196 = 2131231126;
    public static final int ID_7F08000E = 2131230734;
    public static final int ID_7F080064 = 2131230820;
    public static final int ID_7F0800AA = 2131230890;
    public static final int ID_7F0800FC = 2131230972;
    public static final int ID_7F080149 = 2131231049;
    public static final int ID_7F080197 = 2131231127;
    public static final int ID_7F08000F = 2131230735;
    public static final int ID_7F080065 = 2131230821;
    public static final int ID_7F0800AD = 2131230893;
    public static final int ID_7F0800FD = 2131230973;
    public static final int ID_7F08014A = 2131231050;
    public static final int ID_7F080198 = 2131231128;
    public static final int ID_7F080011 = 2131230737;
    public static final int ID_7F080066 = 2131230822;
    public static final int ID_7F0800AF = 2131230895;
    public static final int ID_7F080100 = 2131230976;
    public static final int ID_7F08014B = 2131231051;
    public static final int ID_7F080199 = 2131231129;
    public static final int ID_7F080012 = 2131230738;
    public static final int ID_7F080067 = 2131230823;
    public static final int ID_7F0800B0 = 2131230896;
    public static final int ID_7F080101 = 2131230977;
    public static final int ID_7F08014C = 2131231052;
    public static final int ID_7F08019A = 2131231130;
    public static final int ID_7F080013 = 2131230739;
    public static final int ID_7F080068 = 2131230824;
    public static final int ID_7F0800B2 = 2131230898;
    public static final int ID_7F080102 = 2131230978;
    public static final int ID_7F08014D = 2131231053;
    public static final int ID_7F08019B = 2131231131;
    public static final int ID_7F080019 = 2131230745;
    public static final int ID_7F080069 = 2131230825;
    public static final int ID_7F0800B4 = 2131230900;
    public static final int ID_7F080103 = 2131230979;
    public static final int ID_7F08014E = 2131231054;
    /**
     * Another check of the formula with letters in the offset: 0x1A0 is 256 + 160 = 416, so
     * ID_7F0801A0 is 2131230720 + 416 = 2131231136.
     */
    public static final int ID_7F0801A0 = 2131231136;
    public static final int ID_7F08001A = 2131230746;
    public static final int ID_7F08006A = 2131230826;
    public static final int ID_7F0800B6 = 2131230902;
    public static final int ID_7F080104 = 2131230980;
    public static final int ID_7F08014F = 2131231055;
    public static final int ID_7F0801A1 = 2131231137;
    public static final int ID_7F08001B = 2131230747;
    public static final int ID_7F08006C = 2131230828;
    public static final int ID_7F0800B8 = 2131230904;
    public static final int ID_7F080105 = 2131230981;
    public static final int ID_7F080150 = 2131231056;
    public static final int ID_7F0801A2 = 2131231138;
    public static final int ID_7F08001C = 2131230748;
    public static final int ID_7F08006D = 2131230829;
    public static final int ID_7F0800BA = 2131230906;
    public static final int ID_7F080106 = 2131230982;
    public static final int ID_7F080151 = 2131231057;
    public static final int ID_7F0801A6 = 2131231142;
    public static final int ID_7F08001D = 2131230749;
    public static final int ID_7F08006E = 2131230830;
    public static final int ID_7F0800BB = 2131230907;
    public static final int ID_7F08010C = 2131230988;
    public static final int ID_7F080153 = 2131231059;
    public static final int ID_7F0801A9 = 2131231145;
    public static final int ID_7F08001E = 2131230750;
    public static final int ID_7F08006F = 2131230831;
    public static final int ID_7F0800BC = 2131230908;
    public static final int ID_7F080119 = 2131231001;
    public static final int ID_7F080154 = 2131231060;
    public static final int ID_7F0801AA = 2131231146;
    public static final int ID_7F08001F = 2131230751;
    public static final int ID_7F080070 = 2131230832;
    public static final int ID_7F0800BD = 2131230909;
    public static final int ID_7F08011A = 2131231002;
    public static final int ID_7F080155 = 2131231061;
    public static final int ID_7F0801D4 = 2131231188;
    public static final int ID_7F080027 = 2131230759;
    public static final int ID_7F080071 = 2131230833;
    public static final int ID_7F0800BE = 2131230910;
    public static final int ID_7F08011B = 2131231003;
    public static final int ID_7F080156 = 2131231062;
    public static final int ID_7F0801DE = 2131231198;
    public static final int ID_7F080028 = 2131230760;
    public static final int ID_7F080072 = 2131230834;
    public static final int ID_7F0800BF = 2131230911;
    public static final int ID_7F08011C = 2131231004;
    public static final int ID_7F080157 = 2131231063;
    public static final int ID_7F0801DF = 2131231199;
    public static final int ID_7F080029 = 2131230761;
    public static final int ID_7F080073 = 2131230835;
    public static final int ID_7F0800C0 = 2131230912;
    public static final int ID_7F08011D = 2131231005;
    public static final int ID_7F080158 = 2131231064;
    public static final int ID_7F0801E0 = 2131231200;
    public static final int ID_7F08002A = 2131230762;
    public static final int ID_7F080074 = 2131230836;
    public static final int ID_7F0800C1 = 2131230913;
    public static final int ID_7F08011E = 2131231006;
    public static final int ID_7F080159 = 2131231065;
    /**
     * This is the last literal field; nothing below this point holds a number written in the
     * source.
     */
    public static final int ID_7F0801E7 = 2131231207;

    // The views that the code looks up by name.
    public static final int errorMessage = com.teltaria.engine.R.id.errorMessage;
    /**
     * Unlike the literals above, each field from here on copies the R.id field of the same or a
     * related name. If that R.id field is itself a constant, the value is inlined into callers
     * like the literals; if it is not, it is read when ResourceIds is initialized, and then these
     * fields cannot serve as switch case labels.
     */
    public static final int errorDetails = com.teltaria.engine.R.id.errorDetails;
    public static final int detailsButton = com.teltaria.engine.R.id.detailsButton;
    public static final int okButton = com.teltaria.engine.R.id.okButton;
    public static final int reportButton = com.teltaria.engine.R.id.reportButton;
    /**
     * Nothing in this class ties an id to a particular layout; prefixes such as screen, survey,
     * troubleshoot, media and admin only group the names.
     */
    public static final int screenTextTop = com.teltaria.engine.R.id.screenTextTop;
    public static final int screenTextBottom = com.teltaria.engine.R.id.screenTextBottom;
    public static final int screenContentFrame = com.teltaria.engine.R.id.screenContentFrame;
    public static final int screenBaseLayout = com.teltaria.engine.R.id.screenBaseLayout;
    /**
     * Each survey name copies the R.id field of exactly the same name, up to surveyRowName;
     * renaming an R.id entry means renaming it here too, or this class stops compiling.
     */
    public static final int surveyScrollView = com.teltaria.engine.R.id.surveyScrollView;
    public static final int surveyScreenContainer = com.teltaria.engine.R.id.surveyScreenContainer;
    public static final int surveyOverlayContainer = com.teltaria.engine.R.id.surveyOverlayContainer;
    public static final int surveyHeader = com.teltaria.engine.R.id.surveyHeader;
    public static final int surveyBackButton = com.teltaria.engine.R.id.surveyBackButton;
    public static final int surveyPauseButton = com.teltaria.engine.R.id.surveyPauseButton;
    public static final int surveyNextButton = com.teltaria.engine.R.id.surveyNextButton;
    public static final int surveyProgress = com.teltaria.engine.R.id.surveyProgress;
    public static final int surveyMainLayout = com.teltaria.engine.R.id.surveyMainLayout;
    /**
     * The troubleshoot ids are read like any other field; this class attaches no behaviour to the
     * buttons and texts they name.
     */
    public static final int troubleshootCloseButton = com.teltaria.engine.R.id.troubleshootCloseButton;
    public static final int troubleshootMessageText = com.teltaria.engine.R.id.troubleshootMessageText;
    public static final int troubleshootVersionText = com.teltaria.engine.R.id.troubleshootVersionText;
    public static final int troubleshootButton = com.teltaria.engine.R.id.troubleshootButton;
    public static final int troubleshootLogButton = com.teltaria.engine.R.id.troubleshootLogButton;
    public static final int troubleshootHiddenButton = com.teltaria.engine.R.id.troubleshootHiddenButton;
    /**
     * A single name such as busyImage or errorLayout stands for one id, so two views that must be
     * told apart need two R.id entries and two fields.
     */
    public static final int busyImage = com.teltaria.engine.R.id.busyImage;
    public static final int errorLayout = com.teltaria.engine.R.id.errorLayout;
    public static final int videoLayout = com.teltaria.engine.R.id.videoLayout;
    public static final int mediaPauseButton = com.teltaria.engine.R.id.mediaPauseButton;
    public static final int mediaProgress = com.teltaria.engine.R.id.mediaProgress;
    public static final int mediaFullScreenButton = com.teltaria.engine.R.id.mediaFullScreenButton;
    /**
     * rankingList copies R.id.rankingList directly; like the others it holds only an int, not a
     * list or a view.
     */
    public static final int rankingList = com.teltaria.engine.R.id.rankingList;
    public static final int surveyImageLayout = com.teltaria.engine.R.id.surveyImageLayout;
    public static final int surveyFabLayout = com.teltaria.engine.R.id.surveyFabLayout;
    public static final int surveyTable = com.teltaria.engine.R.id.surveyTable;
    public static final int surveyRowIcon = com.teltaria.engine.R.id.surveyRowIcon;
    public static final int surveyRowDetails = com.teltaria.engine.R.id.surveyRowDetails;
    public static final int surveyRowName = com.teltaria.engine.R.id.surveyRowName;
    /**
     * resultTable holds the same value as surveyTable, since both copy R.id.surveyTable. A lookup
     * by either name uses the same id, and code that compares ids cannot tell them apart.
     */
    public static final int resultTable = com.teltaria.engine.R.id.surveyTable;
    /**
     * resultRowIcon here and rowIcon below also copy R.id.surveyRowIcon, so three field names
     * resolve to one id; changing R.id.surveyRowIcon changes all three at once.
     */
    public static final int resultRowIcon = com.teltaria.engine.R.id.surveyRowIcon;
    /**
     * resultRowDetails and rowMarkerLayout both copy R.id.surveyRowDetails, so the details and
     * marker names here refer to one id, not two.
     */
    public static final int resultRowDetails = com.teltaria.engine.R.id.surveyRowDetails;
    /**
     * resultRowText and rowText copy R.id.surveyRowName, so the Text and Name spellings point to
     * the same id; search for the R.id name, not the field name, to find every alias.
     */
    public static final int resultRowText = com.teltaria.engine.R.id.surveyRowName;
    /**
     * rowIcon, rowMarkerLayout and rowText are a third set of names for the same three survey row
     * ids used just above.
     */
    public static final int rowIcon = com.teltaria.engine.R.id.surveyRowIcon;
    public static final int rowMarkerLayout = com.teltaria.engine.R.id.surveyRowDetails;
    public static final int rowText = com.teltaria.engine.R.id.surveyRowName;
    /**
     * From here on, each field again copies the R.id field with exactly its own name, with no
     * aliases.
     */
    public static final int acceptButton = com.teltaria.engine.R.id.acceptButton;
    public static final int declineButton = com.teltaria.engine.R.id.declineButton;
    public static final int emailButton = com.teltaria.engine.R.id.emailButton;
    /**
     * resultWebView and loadingView are ids only; any page loading or progress display happens in
     * code that reads them.
     */
    public static final int resultWebView = com.teltaria.engine.R.id.resultWebView;
    public static final int loadingView = com.teltaria.engine.R.id.loadingView;
    public static final int baselineList = com.teltaria.engine.R.id.baselineList;
    public static final int adminHeader = com.teltaria.engine.R.id.adminHeader;
    public static final int adminPageLayout = com.teltaria.engine.R.id.adminPageLayout;
    public static final int adminMainPage = com.teltaria.engine.R.id.adminMainPage;
    /**
     * adminIdField and adminPasswordField hold the ids of the two input views and nothing entered
     * into them.
     */
    public static final int adminIdField = com.teltaria.engine.R.id.adminIdField;
    public static final int adminPasswordField = com.teltaria.engine.R.id.adminPasswordField;
    public static final int adminPrimaryButton = com.teltaria.engine.R.id.adminPrimaryButton;
    public static final int adminSecondaryButton = com.teltaria.engine.R.id.adminSecondaryButton;
    public static final int adminTertiaryButton = com.teltaria.engine.R.id.adminTertiaryButton;
    /**
     * adminPanel, adminPinLayout and the admin page ids are separate R.id entries, so each can
     * name its own view.
     */
    public static final int adminPanel = com.teltaria.engine.R.id.adminPanel;
    public static final int adminPinLayout = com.teltaria.engine.R.id.adminPinLayout;
    public static final int adminStatusText = com.teltaria.engine.R.id.adminStatusText;
    /**
     * This is the last field. Adding a view id here requires the matching R.id field to exist
     * first, because a reference to an R.id field that does not exist fails to compile.
     */
    public static final int adminTitleText = com.teltaria.engine.R.id.adminTitleText;
}
