/*
 * Holds a user's profile as three lists: named detail fields, addresses and bank cards.
 * updateOrAddDetailedInfo rebuilds them from flat key/value maps. Entries keyed "地址" and "银行卡"
 * become addresses and cards, and their companion keys address_type, bank_name and bank_code are
 * read from the same map. Every other key updates or appends a DetailedInfoBean matched by name.
 * Detail fields persist and merge across calls, while the address and card lists are rebuilt on
 * each call. deepCopy gives copies whose beans can be edited without touching this one, and equals
 * compares only a chosen subset of content, ignoring ids, types, sort values and timestamps.
 */
package com.cyridor.android.bean;

import com.cyridor.android.manager.AppConstants;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.MyUtils;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoPro {

    /**
     * Within this class only deepCopy assigns this. The merge stamps it onto every new AddressBean
     * and, as text, uses it as every new card's account holder.
     */
    private int user_id;
    /**
     * May be null until the first merge with a non-null mapList creates it; the merge updates
     * existing entries in place rather than replacing the list.
     */
    private List<DetailedInfoBean> detailed_info;
    /**
     * Replaced by a fresh list on every merge with a non-null mapList, so addresses from earlier
     * calls never survive.
     */
    private List<AddressBean> addresses;
    private List<BankCardBean> bank_cards;

    /**
     * A null mapList returns before any state changes. Otherwise addresses and bank_cards are
     * emptied even when the batch holds none of their keys. Every entry key must be non-null
     * because key.equals is called on it, and a "银行卡" value must be non-null because it is split.
     */
    public void updateOrAddDetailedInfo(List<Map<String, String>> mapList) {
        AppLogger.i("TAG", "updateOrAddDetailedInfo:  mapList "+mapList);
        if (mapList == null) return;

        // Created here so new fields can be appended to a profile that has never had any.
        if (detailed_info == null) {
            detailed_info = new ArrayList<>();
        }

        // 创建一个临时映射，用于快速查找已有的 DetailedInfoBean
        Map<String, DetailedInfoBean> existingFieldsMap = new HashMap<>();
        // Beans with a null name are skipped. If two beans share a name, the later one wins the
        // map slot and is the only one the merge updates.
        for (DetailedInfoBean bean : detailed_info) {
            if (bean != null && bean.getName() != null) {
                existingFieldsMap.put(bean.getName(), bean);
            }
        }

        // 初始化地址和银行卡列表
        addresses = new ArrayList<>();
        // Both lists are emptied before the loop, so the merge fully replaces them; only detail
        // fields carry over from earlier calls.
        bank_cards = new ArrayList<>();

        // 用于临时存储地址和银行卡信息的列表
        List<Map<String, String>> tempAddresses = new ArrayList<>();
        List<Map<String, String>> tempBankCards = new ArrayList<>();

        // 遍历mapList，处理每个map
        for (Map<String, String> map : mapList) {
            // 处理每个map中的键值对
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // 特殊处理地址类型
                if (key.equals("地址")) {
                    // 创建一个新地址Map，保存地址和地址类型
                    Map<String, String> addressMap = new HashMap<>();
                    // address_type is read from the whole map, not from this entry. One map
                    // therefore carries one address together with its type; without it, the type
                    // is filled in later from the address's position.
                    addressMap.put("address", value);

                    // 获取地址类型
                    if (map.containsKey("address_type")) {
                        String addressType = map.get("address_type");
                        addressMap.put("address_type", addressType);
                    }

                    tempAddresses.add(addressMap);
                    continue;
                }

                // 特殊处理银行卡号 - 分割成bankNumber和id
                if (key.equals("银行卡")) {
                    Map<String, String> bankCardMap = new HashMap<>();
                    // The value is "number,id". For example, "1234,7" gives bank_number "1234" and
                    // id "7", while "1234" alone gives no id. Any parts after the second are
                    // ignored.
                    String[] parts = value.split(",");

                    // 第一部分是银行卡号
                    bankCardMap.put("bank_number", parts[0].trim());

                    // 如果有第二部分，解析为id
                    if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                        try {
                            int id = Integer.parseInt(parts[1].trim());
                            if (id > 0) {
                                bankCardMap.put("id", String.valueOf(id));
                            }
                        } catch (NumberFormatException e) {
                            AppLogger.e("TAG", "银行卡ID解析异常: " + e.getMessage());
                        }
                    }

                    // 添加其他关键字段
                    if (map.containsKey("bank_name")) {
                        bankCardMap.put("bank_name", map.get("bank_name"));
                    }

                    if (map.containsKey("bank_code")) {
                        bankCardMap.put("bank_code", map.get("bank_code"));
                    }

                    tempBankCards.add(bankCardMap);
                    continue;
                }

                // 跳过已单独处理的字段
                if (key.equals("address_type") ||
                        key.equals("bank_name") ||
                        key.equals("bank_code")) {
                    continue;
                }
                // 检查字段是否已存在
                DetailedInfoBean existingField = existingFieldsMap.get(key);

                if (existingField != null) {

                    // For a field that already exists, only the value is replaced, plus the type
                    // when USER_INFO_NAME_TO_TYPE knows the key. Its sort and created_at keep
                    // their old values.
                    existingField.setFields_ext(value);

                    Integer typeValue = AppConstants.USER_INFO_NAME_TO_TYPE.get(key);
                    if (typeValue != null) {
                        existingField.setType(typeValue);
                    }
                } else {
                    AppLogger.i("TAG", "updateOrAddDetailedInfo: key"+key+"value"+value);
                    // 创建新字段
                    DetailedInfoBean newField = new DetailedInfoBean();
                    newField.setName(key);
                    newField.setFields_ext(value);

                    // 安全地获取并设置sort值
                    Integer sortValue = AppConstants.USER_INFO_NAME_TO_SORT.get(key);
                    // Keys missing from USER_INFO_NAME_TO_SORT get sort 999, and keys missing from
                    // the type table get type 0, so unknown keys still produce a usable field.
                    newField.setSort(sortValue != null ? sortValue : 999);

                    // 安全地获取并设置type值
                    Integer typeValue = AppConstants.USER_INFO_NAME_TO_TYPE.get(key);
                    int finalType = typeValue != null ? typeValue : 0;
                    newField.setType(finalType);
                    AppLogger.d("UserInfoPro", "设置字段 [" + key + "] 的type值为: " + finalType);

                    // 设置创建时间
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
                    String currentDateTime = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).format(formatter);
                    newField.setCreated_at(currentDateTime);

                    // 添加到列表并更新映射
                    detailed_info.add(newField);
                    // Registering the new bean means a later map in the same batch with this key
                    // updates it instead of appending a duplicate.
                    existingFieldsMap.put(key, newField);
                }
            }
        }

        // 处理地址列表
        for (int i = 0; i < tempAddresses.size(); i++) {
            Map<String, String> addressMap = tempAddresses.get(i);

            // 构建地址对象
            String addressValue = addressMap.get("address");
            AddressBean addressBean = new AddressBean();
            addressBean.setUser_id(user_id);
            addressBean.setAddress(addressValue);

            // 获取并设置地址类型
            String addressTypeStr = addressMap.get("address_type");
            // An empty address_type is treated the same as a missing one and gets the positional
            // default.
            if (addressTypeStr == null || addressTypeStr.isEmpty()) {
                addressTypeStr = "地址" + (i + 1); // 默认值
            }
            addressBean.setAddress_type(addressTypeStr);

            // 设置时间
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
            String currentDateTime = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).format(formatter);
            addressBean.setCreated_at(currentDateTime);

            addresses.add(addressBean);
        }

        // 处理银行卡列表
        for (Map<String, String> bankCardMap : tempBankCards) {
            BankCardBean bankCardBean = new BankCardBean();

            // 首先处理id字段 - 解析id字段
            if (bankCardMap.containsKey("id")) {
                try {
                    int id = Integer.parseInt(bankCardMap.get("id"));
                    if (id > 0) {
                        bankCardBean.setId(id);
                    }
                } catch (Exception e) {
                    AppLogger.e("TAG", "银行卡ID处理异常: " + e.getMessage());
                }
            }

            // 设置其他字段
            if (bankCardMap.containsKey("bank_name")) {
                bankCardBean.setBank_name(bankCardMap.get("bank_name"));
            }else{
                // A card whose map lacks bank_name gets a fixed default bank name instead of null.
                bankCardBean.setBank_name("中国工商银行");
            }

            if (bankCardMap.containsKey("bank_code")) {
                // bank_code is stored as bank_abbreviation. With no code, the abbreviation stays
                // null.
                bankCardBean.setBank_abbreviation(bankCardMap.get("bank_code"));
            }
            bankCardBean.setBank_number(bankCardMap.get("bank_number"));
            // The holder is the numeric user_id as text, so user_id 42 gives "42".
            bankCardBean.setAccount_holder(user_id+"");


            // 设置时间
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
            String currentDateTime = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).format(formatter);
            bankCardBean.setCreated_at(currentDateTime);

            bank_cards.add(bankCardBean);
        }
    }
    @Override
    public String toString() {
        return "UserInfoPro{" +
                "user_id=" + user_id +
                ", detailed_info=" + MyUtils.listToString(detailed_info) +
                ", addresses=" + MyUtils.listToString(addresses) +
                ", bank_cards=" + MyUtils.listToString(bank_cards) +
                '}';
    }

    // 生成getter方法
    public int getUser_id() {
        return user_id;
    }

    public List<DetailedInfoBean> getDetailed_info() {
        return detailed_info;
    }

    public List<AddressBean> getAddresses() {
        return addresses;
    }

    public List<BankCardBean> getBank_cards() {
        return bank_cards;
    }

    /**
     * One named profile field. The merge writes only name, fields_ext, type, sort and created_at,
     * and equals looks only at name and fields_ext.
     */
    public static class DetailedInfoBean {
        private int id;                     // 记录ID
        private int user_id;                // 用户ID
        private String name;                // 字段名称
        private int type;                   // 字段类型
        private String fields_ext;          // 字段扩展值 需要更新的值
        private String fields_desc;         // 字段描述
        private String icon;                // 图标
        private int sort;                   // 排序值
        private int status;                 // 状态
        private String remark;              // 备注
        private int required;               // 是否必填
        private String created_at;          // 创建时间
        private String updated_at;          // 更新时间

        @Override
        public String toString() {
            return "DetailedInfoBean{" +
                    "id=" + id +
                    ", user_id=" + user_id +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", fields_ext='" + fields_ext + '\'' +
                    ", fields_desc='" + fields_desc + '\'' +
                    ", icon='" + icon + '\'' +
                    ", sort=" + sort +
                    ", status=" + status +
                    ", remark='" + remark + '\'' +
                    ", required=" + required +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    '}';
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        // 生成getter方法
        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getFields_ext() {
            return fields_ext;
        }

        public int getType() {
            return type;
        }

        public String getFields_desc() {
            return fields_desc;
        }

        public String getIcon() {
            return icon;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }

        public int getRequired() {
            return required;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setFields_ext(String fields_ext) {
            this.fields_ext = fields_ext;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * equals compares only address and address_type. id, is_primary and the timestamps do not
     * affect it.
     */
    public static class AddressBean {
        private int id;                     // 地址ID
        private int user_id;                // 用户ID
        private String address;             // 详细地址
        private String address_type;        // 地址类型
        private int is_primary;             // 是否是首选地址
        private String created_at;          // 创建时间
        private String updated_at;          // 更新时间

        @Override
        public String toString() {
            return "AddressBean{" +
                    "id=" + id +
                    ", user_id=" + user_id +
                    ", address='" + address + '\'' +
                    ", address_type='" + address_type + '\'' +
                    ", is_primary=" + is_primary +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    '}';
        }

        // 生成getter方法
        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_type() {
            return address_type;
        }

        public int getIs_primary() {
            return is_primary;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress_type(String address_type) {
            this.address_type = address_type;
        }

        public void setIs_primary(int is_primary) {
            this.is_primary = is_primary;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }

    /**
     * Only bank_number and bank_name take part in equals. bank_address has no setter here and is
     * carried over only by deepCopy.
     */
    public static class BankCardBean {
        private int id;                     // 银行卡ID
        private String bank_name;           // 银行名称
        private String bank_number;         // 银行卡号
        private String account_holder;      // 账户持有人
        private String bank_address;        // 银行地址
        private String bank_abbreviation;   // 银行简称
        private String created_at;          // 创建时间
        private String updated_at;          // 更新时间

        // 生成getter方法
        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return "BankCardBean{" +
                    "id=" + id +
                    ", bank_name='" + bank_name + '\'' +
                    ", bank_number='" + bank_number + '\'' +
                    ", account_holder='" + account_holder + '\'' +
                    ", bank_address='" + bank_address + '\'' +
                    ", bank_abbreviation='" + bank_abbreviation + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    '}';
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_number() {
            return bank_number;
        }

        public String getAccount_holder() {
            return account_holder;
        }

        public String getBank_address() {
            return bank_address;
        }

        public String getBank_abbreviation() {
            return bank_abbreviation;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public void setBank_number(String bank_number) {
            this.bank_number = bank_number;
        }

        public void setAccount_holder(String account_holder) {
            this.account_holder = account_holder;
        }

        public void setBank_abbreviation(String bank_abbreviation) {
            this.bank_abbreviation = bank_abbreviation;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }

    /**
     * 创建用户信息的深拷贝
     *
     * @return 深拷贝后的用户信息对象
     */
    public UserInfoPro deepCopy() {
        // Each bean is rebuilt field by field into new lists, so editing a copy's bean leaves this
        // object's beans untouched. String fields are shared, which is harmless because Strings
        // are immutable. A null list stays null in the copy rather than becoming empty, so the
        // copy still equals the original.
        UserInfoPro userInfoProCopy = new UserInfoPro();

        // 复制基本字段
        userInfoProCopy.user_id = this.user_id;

        // 复制详细信息列表
        if (this.detailed_info != null) {
            userInfoProCopy.detailed_info = new ArrayList<>();
            for (DetailedInfoBean bean : this.detailed_info) {
                DetailedInfoBean beanCopy = new DetailedInfoBean();
                beanCopy.id = bean.id;
                beanCopy.user_id = bean.user_id;
                beanCopy.name = bean.name;
                beanCopy.type = bean.type;
                beanCopy.fields_ext = bean.fields_ext;
                beanCopy.fields_desc = bean.fields_desc;
                beanCopy.icon = bean.icon;
                beanCopy.sort = bean.sort;
                beanCopy.status = bean.status;
                beanCopy.remark = bean.remark;
                beanCopy.required = bean.required;
                beanCopy.created_at = bean.created_at;
                beanCopy.updated_at = bean.updated_at;
                userInfoProCopy.detailed_info.add(beanCopy);
            }
        }

        // 复制地址列表
        if (this.addresses != null) {
            userInfoProCopy.addresses = new ArrayList<>();
            for (AddressBean bean : this.addresses) {
                AddressBean beanCopy = new AddressBean();
                beanCopy.id = bean.id;
                beanCopy.user_id = bean.user_id;
                beanCopy.address = bean.address;
                beanCopy.address_type = bean.address_type;
                beanCopy.is_primary = bean.is_primary;
                beanCopy.created_at = bean.created_at;
                beanCopy.updated_at = bean.updated_at;
                userInfoProCopy.addresses.add(beanCopy);
            }
        }

        // 复制银行卡列表
        if (this.bank_cards != null) {
            userInfoProCopy.bank_cards = new ArrayList<>();
            for (BankCardBean bean : this.bank_cards) {
                BankCardBean beanCopy = new BankCardBean();
                beanCopy.id = bean.id;
                beanCopy.bank_name = bean.bank_name;
                beanCopy.bank_number = bean.bank_number;
                beanCopy.account_holder = bean.account_holder;
                beanCopy.bank_address = bean.bank_address;
                beanCopy.bank_abbreviation = bean.bank_abbreviation;
                beanCopy.created_at = bean.created_at;
                beanCopy.updated_at = bean.updated_at;
                userInfoProCopy.bank_cards.add(beanCopy);
            }
        }

        return userInfoProCopy;
    }

    /**
     * 比较两个 UserInfoPro 对象的内容是否一致
     *
     * @param obj 要比较的对象
     * @return 如果两个对象的内容一致，返回 true，否则返回 false
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The class check rejects subclasses, so only two plain UserInfoPro objects can compare
        // equal.
        if (obj == null || getClass() != obj.getClass()) return false;

        UserInfoPro that = (UserInfoPro) obj;

        // 比较 user_id
        if (this.user_id != that.user_id) return false;

        // 比较 detailed_info 内容
        if (this.detailed_info == null) {
            if (that.detailed_info != null) return false;
        } else if (that.detailed_info == null) return false;
        else {
            // 只检查列表大小和每个字段的名称和值
            if (this.detailed_info.size() != that.detailed_info.size()) return false;

            // 创建映射以便快速查找
            Map<String, String> thisFieldsMap = new HashMap<>();
            for (DetailedInfoBean bean : this.detailed_info) {
                if (bean.name != null) {
                    thisFieldsMap.put(bean.name, bean.fields_ext);
                }
            }

            Map<String, String> thatFieldsMap = new HashMap<>();
            for (DetailedInfoBean bean : that.detailed_info) {
                if (bean.name != null) {
                    thatFieldsMap.put(bean.name, bean.fields_ext);
                }
            }

            // 比较两个映射
            if (!thisFieldsMap.equals(thatFieldsMap)) return false;
        }

        // 比较 addresses 内容
        if (this.addresses == null) {
            if (that.addresses != null) return false;
        } else if (that.addresses == null) return false;
        else {
            // 只检查地址列表大小和每个地址的内容
            if (this.addresses.size() != that.addresses.size()) return false;

            // 将地址列表转换为字符串集合以比较内容
            List<String> thisAddressList = new ArrayList<>();
            for (AddressBean bean : this.addresses) {
                // Joining with "|" and sorting makes the comparison ignore list order while still
                // counting duplicates: an address listed twice must appear twice on both sides.
                thisAddressList.add(bean.address + "|" + bean.address_type);
            }

            List<String> thatAddressList = new ArrayList<>();
            for (AddressBean bean : that.addresses) {
                thatAddressList.add(bean.address + "|" + bean.address_type);
            }

            // 对列表排序，以便比较
            Collections.sort(thisAddressList);
            Collections.sort(thatAddressList);

            // 比较排序后的列表
            if (!thisAddressList.equals(thatAddressList)) return false;
        }

        // 比较 bank_cards 内容
        if (this.bank_cards == null) {
            if (that.bank_cards != null) return false;
        } else if (that.bank_cards == null) return false;
        else {
            // 只检查银行卡列表大小和每个卡的内容
            if (this.bank_cards.size() != that.bank_cards.size()) return false;

            // 将银行卡列表转换为字符串集合以比较内容
            List<String> thisCardList = new ArrayList<>();
            for (BankCardBean bean : this.bank_cards) {
                // Cards are matched on number and name only, so two cards differing just in id,
                // abbreviation or holder compare equal.
                thisCardList.add(bean.bank_number + "|" + bean.bank_name);
            }

            List<String> thatCardList = new ArrayList<>();
            for (BankCardBean bean : that.bank_cards) {
                thatCardList.add(bean.bank_number + "|" + bean.bank_name);
            }

            // 对列表排序，以便比较
            Collections.sort(thisCardList);
            Collections.sort(thatCardList);

            // 比较排序后的列表
            return thisCardList.equals(thatCardList);
        }

        // Reached only when both bank_cards lists are null and every earlier check passed.
        return true;
    }

    /**
     * 从用户信息中获取指定名称的字段值
     *
     * @param fieldName 字段名称
     * @return 字段值，如果未找到则返回空字符串
     */
    public String getDetailedInfoValue(String fieldName) {
        // fieldName must be non-null because equals is called on it. The scan returns the first
        // bean whose name matches, and a matching bean whose value is null returns null rather
        // than "".
        if (detailed_info == null) {
            AppLogger.e("UserInfoPro", "detailed_info为空");
            return "";
        }

        for (DetailedInfoBean item : detailed_info) {
            if (fieldName.equals(item.getName())) {
                return item.getFields_ext();
            }
        }
        return "";
    }
}
