/* 消息提醒页：点击消息打开邮件；编辑模式（showPage(true)）下点选消息，再点“不再提醒” */
(function () {
  var editing = false;
  window.showPage = function (flag) {
    editing = flag;
    $('.select-area').toggleClass('hidden', !flag);
    $('.edit-icon').removeClass('checked');
    $('#noremind-btn').toggleClass('hidden', !flag);
  };
  $('.message-block').on('tap', function () {
    if (editing) {
      $(this.querySelector('.edit-icon')).toggleClass('checked');
    } else {
      window.moa.itemClick(this.querySelector('.message-title').getAttribute('data-mailid'));
    }
  });
  $('#noremind-btn').on('tap', function (e) {
    e.preventDefault();
    var ids = [];
    $('.edit-icon.checked').each(function (i, el) { ids.push(el.getAttribute('data-id')); });
    if (ids.length) {
      window.moa.noReMind(ids.join(';'));
    }
  });
  showPage(false);
})();
