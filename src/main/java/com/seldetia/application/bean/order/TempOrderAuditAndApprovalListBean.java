/*
 * Holds a list response: counters and untyped data, footer and msg values at the top, then rows.
 * Each row is a bill record with ids, display names, a workflow status, dates as text and an
 * optional nested customer address. Gson binds fields by exact field name, except the address Id,
 * which the annotation remaps to IdX. Rows carry both raw ids such as HospitalDeptId and
 * ready-made strings such as HospitalDeptName, and the accessors keep both as delivered without
 * deriving one from the other.
 */
package com.seldetia.application.bean.order;

import com.google.gson.annotations.SerializedName;
import com.seldetia.application.api.BaseBean;

import java.util.List;

/**
 * Like the detail bean it extends BaseBean, so inherited fields are filled from the same JSON
 * object.
 */
public class TempOrderAuditAndApprovalListBean extends BaseBean {

    private int total;
    private Object data;
    /**
     * Typed Object here, although the detail bean uses a typed list, so any JSON shape parses. A
     * JSON array arrives as a List of Maps whose numbers are Doubles, and callers must check the
     * runtime type.
     */
    private Object footer;
    private int status;
    private Object msg;
    /**
     * Null when the key is absent; loops over getRows() need a null guard.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getFooter() {
        return footer;
    }

    public void setFooter(Object footer) {
        this.footer = footer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One bill record; static nested so Gson can build it on its own, and not a BaseBean subclass.
     */
    public static class RowsBean {

        /**
         * A missing Id key leaves 0, which cannot be told apart from an actual id of 0.
         */
        private int Id;
        private String Code;
        private int CustomerAddressId;
        /**
         * BillDate and ShortBillDate are separate keys kept as raw text; ShortBillDate is not
         * derived from BillDate here.
         */
        private String BillDate;
        private int CompanyId;
        private String Note;
        private Object UserName;
        private String OutType;
        private int ServiceId;
        private int HospitalPersonId;
        /**
         * Unlike the other ids this is Object, so a number, a string or null all parse. A number
         * arrives as a Double, so 7 reads back as 7.0, not Integer 7.
         */
        private Object UnitIndexId;
        private int HospitalDeptId;
        /**
         * Both timestamps are Object, so their JSON form decides the runtime type.
         */
        private Object UpdatedTime;
        private Object CreatedTime;
        /**
         * WfStatus and WfStatusName are separate keys; setting one never updates the other, so
         * they agree only as far as the source data does.
         */
        private int WfStatus;
        private String WfStatusName;
        private String ShortBillDate;
        /**
         * A distinct key from FormatCustomerAddress, differing by the trailing 1, and typed Object
         * rather than String.
         */
        private Object FormatCustomerAddress1;
        private String FormatCustomerAddress;
        private String FormatContact;
        /**
         * ContactId, Contact, FormatContact and CustomerAddress.Contact are four independent
         * values with no code tying them together.
         */
        private int ContactId;
        private String HospitalDeptName;
        private String UnitIndexName;
        private String HospitalPersonName;
        private String ServiceName;
        private String OutTypeName;
        private String CompanyName;
        private int StoreRoomId;
        private String Contact;
        /**
         * Company, Service, HospitalPerson, UnitIndex and HospitalDept are Object, so a JSON
         * object here becomes a Map of its keys, not a typed bean.
         */
        private Object Company;
        private Object Service;
        private Object HospitalPerson;
        private Object UnitIndex;
        private Object HospitalDept;
        /**
         * The only typed nested object in a row. It is null when the key is absent or null, so
         * chained calls like getCustomerAddress().getAddress() need a guard.
         */
        private CustomerAddressBean CustomerAddress;

        public int getStoreRoomId() {
            return StoreRoomId;
        }

        /**
         * The parameter differs from the field only in case, so the bare name on the left is the
         * field.
         */
        public void setStoreRoomId(int storeRoomId) {
            StoreRoomId = storeRoomId;
        }

        public String getOutTypeName() {
            return OutTypeName;
        }

        public void setOutTypeName(String outTypeName) {
            OutTypeName = outTypeName;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
        }

        public String getHospitalPersonName() {
            return HospitalPersonName;
        }

        public void setHospitalPersonName(String hospitalPersonName) {
            HospitalPersonName = hospitalPersonName;
        }


        public String getUnitIndexName() {
            return UnitIndexName;
        }

        public void setUnitIndexName(String unitIndexName) {
            UnitIndexName = unitIndexName;
        }

        public String getHospitalDeptName() {
            return HospitalDeptName;
        }

        public void setHospitalDeptName(String hospitalDeptName) {
            HospitalDeptName = hospitalDeptName;
        }

        public Object getFormatCustomerAddress1() {
            return FormatCustomerAddress1;
        }

        public void setFormatCustomerAddress1(Object formatCustomerAddress1) {
            FormatCustomerAddress1 = formatCustomerAddress1;
        }

        public String getShortBillDate() {
            return ShortBillDate;
        }

        public void setShortBillDate(String shortBillDate) {
            ShortBillDate = shortBillDate;
        }

        public String getFormatCustomerAddress() {
            return FormatCustomerAddress;
        }

        public void setFormatCustomerAddress(String formatCustomerAddress) {
            FormatCustomerAddress = formatCustomerAddress;
        }

        public String getFormatContact() {
            return FormatContact;
        }

        public void setFormatContact(String formatContact) {
            FormatContact = formatContact;
        }

        public int getContactId() {
            return ContactId;
        }

        public void setContactId(int contactId) {
            ContactId = contactId;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getBillDate() {
            return BillDate;
        }

        public void setBillDate(String BillDate) {
            this.BillDate = BillDate;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String Note) {
            this.Note = Note;
        }

        public Object getUserName() {
            return UserName;
        }

        public void setUserName(Object UserName) {
            this.UserName = UserName;
        }

        public String getOutType() {
            return OutType;
        }

        public void setOutType(String OutType) {
            this.OutType = OutType;
        }

        public int getServiceId() {
            return ServiceId;
        }

        public void setServiceId(int ServiceId) {
            this.ServiceId = ServiceId;
        }

        public int getHospitalPersonId() {
            return HospitalPersonId;
        }

        public void setHospitalPersonId(int HospitalPersonId) {
            this.HospitalPersonId = HospitalPersonId;
        }

        public Object getUnitIndexId() {
            return UnitIndexId;
        }

        /**
         * Accepts any Object, and Gson writes it back in whatever JSON form its runtime type
         * gives.
         */
        public void setUnitIndexId(Object UnitIndexId) {
            this.UnitIndexId = UnitIndexId;
        }

        public int getHospitalDeptId() {
            return HospitalDeptId;
        }

        public void setHospitalDeptId(int HospitalDeptId) {
            this.HospitalDeptId = HospitalDeptId;
        }

        public int getCustomerAddressId() {
            return CustomerAddressId;
        }

        public void setCustomerAddressId(int customerAddressId) {
            CustomerAddressId = customerAddressId;
        }

        public Object getUpdatedTime() {
            return UpdatedTime;
        }

        public void setUpdatedTime(Object UpdatedTime) {
            this.UpdatedTime = UpdatedTime;
        }

        public Object getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(Object CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public int getWfStatus() {
            return WfStatus;
        }

        public void setWfStatus(int WfStatus) {
            this.WfStatus = WfStatus;
        }

        public String getWfStatusName() {
            return WfStatusName;
        }

        public void setWfStatusName(String WfStatusName) {
            this.WfStatusName = WfStatusName;
        }


        public String getContact() {
            return Contact;
        }

        public void setContact(String Contact) {
            this.Contact = Contact;
        }


        public Object getCompany() {
            return Company;
        }

        public void setCompany(Object Company) {
            this.Company = Company;
        }

        public Object getService() {
            return Service;
        }

        public void setService(Object Service) {
            this.Service = Service;
        }

        public Object getHospitalPerson() {
            return HospitalPerson;
        }

        public void setHospitalPerson(Object HospitalPerson) {
            this.HospitalPerson = HospitalPerson;
        }

        public Object getUnitIndex() {
            return UnitIndex;
        }

        public void setUnitIndex(Object UnitIndex) {
            this.UnitIndex = UnitIndex;
        }

        public Object getHospitalDept() {
            return HospitalDept;
        }

        public void setHospitalDept(Object HospitalDept) {
            this.HospitalDept = HospitalDept;
        }

        public CustomerAddressBean getCustomerAddress() {
            return CustomerAddress;
        }

        /**
         * Stores the reference, so later changes through that CustomerAddressBean's setters show
         * in this row.
         */
        public void setCustomerAddress(CustomerAddressBean CustomerAddress) {
            this.CustomerAddress = CustomerAddress;
        }

        /**
         * Static nested like RowsBean, and a plain class rather than a BaseBean subclass, so only
         * these fields bind.
         */
        public static class CustomerAddressBean {

            /**
             * Maps the JSON key Id to IdX in both directions; here it is an int, while the
             * operation detail bean's IdX is a String.
             */
            @SerializedName("Id")
            private int IdX;
            private int CustomerId;
            private String Address;
            private String Contact;
            private String ContactInfo;
            /**
             * State and CType are raw ints with no mapping to names here; a missing key leaves 0.
             */
            private int State;
            private int CType;
            /**
             * An address-level HospitalDeptId, separate from the row's HospitalDeptId; nothing
             * here checks that they match.
             */
            private int HospitalDeptId;
            /**
             * Hospital and HospitalDept are Object, so nested JSON objects arrive as Maps.
             */
            private Object Hospital;
            private Object HospitalDept;

            public int getIdX() {
                return IdX;
            }

            /**
             * The value set here is written out under the Id key when Gson serializes the address.
             */
            public void setIdX(int IdX) {
                this.IdX = IdX;
            }

            public int getCustomerId() {
                return CustomerId;
            }

            public void setCustomerId(int CustomerId) {
                this.CustomerId = CustomerId;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getContact() {
                return Contact;
            }

            public void setContact(String Contact) {
                this.Contact = Contact;
            }

            public String getContactInfo() {
                return ContactInfo;
            }

            public void setContactInfo(String ContactInfo) {
                this.ContactInfo = ContactInfo;
            }

            public int getState() {
                return State;
            }

            public void setState(int State) {
                this.State = State;
            }

            public int getCType() {
                return CType;
            }

            public void setCType(int CType) {
                this.CType = CType;
            }

            public int getHospitalDeptId() {
                return HospitalDeptId;
            }

            public void setHospitalDeptId(int HospitalDeptId) {
                this.HospitalDeptId = HospitalDeptId;
            }

            public Object getHospital() {
                return Hospital;
            }

            public void setHospital(Object Hospital) {
                this.Hospital = Hospital;
            }

            public Object getHospitalDept() {
                return HospitalDept;
            }

            public void setHospitalDept(Object HospitalDept) {
                this.HospitalDept = HospitalDept;
            }
        }
    }
}
